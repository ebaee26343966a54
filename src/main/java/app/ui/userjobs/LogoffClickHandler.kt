/*
 * Routes logoff-screen clicks by action code; instances with action 1 serve as the confirm
 * dialog's callback and close the activity only when given true.
 */
package app.ui.userjobs

import android.view.View
import com.dalbenix.nhealthywalk.dialog.LogoffConfirmDialog
import com.dalbenix.nhealthywalk.ui.user.LogoffActivity

class LogoffClickHandler(
    private val activity: LogoffActivity,
    private val action: Int
) : (Any) -> Unit {

    private fun handleClick(view: View) {
        if (action == 0) {
            activity.finish()
        } else {
            val dialog = LogoffConfirmDialog()
            // Action 1 makes invoke read the dialog's answer as a Boolean instead of a View.
            dialog.onConfirm = LogoffClickHandler(activity, 1)
            dialog.showDialog(activity.supportFragmentManager, null)
        }
    }

    override fun invoke(arg: Any) {
        if (action == 1) {
            if (arg as Boolean) {
                activity.finish()
            }
        } else {
            handleClick(arg as View)
        }
    }
}
