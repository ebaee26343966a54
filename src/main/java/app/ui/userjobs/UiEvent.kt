/*
 * Countdown events: each tick carries the seconds left, and finished ends it.
 */
package app.ui.userjobs

/** The SMS code countdown, as the login screens show it. */
sealed interface UiEvent

data class CountdownTick(val secondsLeft: Int) : UiEvent

object CountdownFinished : UiEvent
