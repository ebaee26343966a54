/*
 * Closes a dialog fragment as a plain function, for code that takes a no-argument callback; every
 * kind takes the else branch.
 */
package app.callback

import androidx.fragment.app.DialogFragment

/** Hands a dialog's close to the code that takes its result; kind 5 dismisses [target]. */
class DialogCallback(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            else -> (target as DialogFragment).dismissAllowingStateLoss()
        }
    }
}
