package calc

import app.util2.AppUtils

/** Calories of this many steps, as AppUtils computes them. */
fun Int.calculateCalories(): String = AppUtils.calculateCalories(this)

/** Distance in km of this many steps, as AppUtils computes it. */
fun Int.formatDistanceKm(): String = AppUtils.formatDistanceKm(this)
