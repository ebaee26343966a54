package app.model

import androidx.annotation.Keep

/**
 * One exercise class in the class list; type (0..5) picks the detail page it opens.
 */
@Keep
data class ExerciseClassItem(
    val type: Int = 0
)
