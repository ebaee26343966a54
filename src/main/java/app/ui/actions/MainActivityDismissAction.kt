/*
 * Runs the dismiss callback only while MainActivity is not finishing.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.ui.main.MainActivity

/**
 * Closes the privacy step of MainActivity's start-up flow once its ad is done: [mode] 1 after
 * consent, 3 after a refusal; both hand on through [dismiss].
 */
class MainActivityDismissAction(
    private val dismiss: () -> Unit,
    private val activity: MainActivity,
    private val mode: Int,
) : () -> Unit {
    override fun invoke() {
        // Both modes take this same path; a finishing activity skips dismiss entirely.
        if (!activity.isFinishing) dismiss()
    }
}
