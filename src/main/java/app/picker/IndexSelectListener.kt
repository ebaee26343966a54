/*
 * A single-method callback, usable as a Kotlin lambda, that receives the chosen list index.
 */
package app.picker

/**
 * Told which entry of a picker's list was chosen.
 */
fun interface IndexSelectListener {
    fun onIndexSelected(i: Int)
}
