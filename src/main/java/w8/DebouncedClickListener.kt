/*
 * Measures from the last click it passed, so taps that keep coming faster than delay let only the
 * first through. lastClick starts at 0, so the first click passes.
 */
package w8

import android.view.View

/** Passes a click on only when at least [delay] ms have passed since the last one it passed. */
class DebouncedClickListener(private val delay: Long, private val listener: (View) -> Unit) : View.OnClickListener {
    private var lastClick = 0L

    override fun onClick(v: View) {
        val now = System.currentTimeMillis()
        if (now - lastClick >= delay) {
            lastClick = now
            listener(v)
        }
    }
}
