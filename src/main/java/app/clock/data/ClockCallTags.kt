/*
 * Tag strings handed to ApiCallHelper, one per clock request; each call file passes its own
 * property.
 */
package app.clock.data

/** The names the clock calls are logged under, one per call. */
object ClockCallTags {
    const val drinkWater = "LOAD_CLOCK"
    const val clockList = "SAVE_CLOCK"
    const val checkIn = "CLOCK_PRESET"
    const val sportClock = "CLOCK_STATUS"
    const val addDrinkWater = "CLOCK_DRINK"
    const val clockTask = "CLOCK_RANGE"
    const val sportClockStatus = "CLOCK_VALUE"
}
