package app.clock.data

/** The names the clock calls are logged under. */
object ClockCallbacks {
    const val loadClock = "LOAD_CLOCK"
    const val saveClock = "SAVE_CLOCK"
    const val clockPreset = "CLOCK_PRESET"
    const val clockStatus = "CLOCK_STATUS"
    const val clockDrink = "CLOCK_DRINK"
    const val clockRange = "CLOCK_RANGE"
    const val clockValue = "CLOCK_VALUE"
}
