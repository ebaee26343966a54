/*
 * Click listener for the about screen, where variant picks the action: 0 opens userAgreementUrl
 * and 1 opens privacyUrl through PageNavigator.openBrowser, and any other value shows the kefu
 * dialog.
 */
package app.ui.userjobs

import android.view.View
import app.dialog.showKefuDialog
import com.dalbenix.nhealthywalk.ui.user.AboutActivity
import app.dialog2.PageNavigator

// variant selects which link or dialog of the about screen is opened
class AboutClickListener(
    private val activity: AboutActivity,
    private val variant: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (variant) {
            0 -> {
                PageNavigator.openBrowser(
                    activity,
                    activity.userAgreementUrl,
                    "用户协议"
                )
            }

            1 -> {
                PageNavigator.openBrowser(
                    activity,
                    activity.privacyUrl,
                    "隐私政策"
                )
            }

            else -> {
                // The dialog gets AboutDialogAction variant 1, which asks for storage permission
                // before saving the image.
                showKefuDialog(activity, AboutDialogAction(activity, 1))
            }
        }
    }
}
