package app.clock

/** A clock-in task of ClockActivity, as the success dialog reads it. */
typealias ClockTask = app.clock.tasks.ClockSucceedData
