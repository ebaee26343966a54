/*
 * Builds one home-page figure from a step count, picking the figure by kind.
 */
package catalog

import app.util2.AppUtils

/** A figure of [steps] for the home page, by [kind]: 2 the walking time "H:MM", 3 the kcal. */
class StepFigureText(private val steps: Int, private val kind: Int) : () -> String {
    override fun invoke(): String = when (kind) {
        // Hours and minutes past the hour are joined with a colon. Any kind other than 2 gives
        // kcal, not only 3.
        2 -> AppUtils.formatHours(steps) + ":" + AppUtils.formatMinutesPastHour(steps)
        else -> AppUtils.calculateCalories(steps)
    }
}
