/*
 * View click handler for the about screen: variant 1 finishes the activity, 2 opens
 * personalInfoUrl, and any other value opens thirdPartyUrl.
 */
package app.ui.userjobs

import android.view.View
import app.dialog2.PageNavigator
import com.dalbenix.nhealthywalk.ui.user.AboutActivity

// variant selects which action of the about screen this handler performs
class AboutLinkClickHandler(
    private val activity: AboutActivity,
    private val variant: Int
) : (View) -> Unit {
    override fun invoke(view: View) {
        when (variant) {
            1 -> {
                activity.finish()
            }

            2 -> {
                PageNavigator.openBrowser(
                    activity,
                    activity.personalInfoUrl,
                    "个人信息收集清单"
                )
            }

            else -> {
                // Variant 0 also lands here, because only 1 and 2 have their own branch.
                PageNavigator.openBrowser(
                    activity,
                    activity.thirdPartyUrl,
                    "第三方信息共享清单"
                )
            }
        }
    }
}
