package model

/** A preset of the target dialog: its text and whether it is chosen. */
data class StepOption(val value: String, var selected: Boolean = false)
