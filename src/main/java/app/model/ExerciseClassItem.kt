package app.model

/** An exercise class card: [type] picks the article ExerciseClassDetailActivity shows (0-5). */
data class ExerciseClassItem(val type: Int, val title: String, val icon: Int)
