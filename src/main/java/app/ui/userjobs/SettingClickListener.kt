/*
 * Wraps one of several settings-screen behaviours as a one-argument callback chosen by the index
 * given at construction, and ignores the argument. Rows open the feedback or about screen, or show
 * a support dialog whose action requests storage permission before saving an image to the gallery.
 */
package app.ui.userjobs

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.user.AboutActivity
import com.dalbenix.nhealthywalk.ui.user.FeedbackActivity
import com.dalbenix.nhealthywalk.ui.user.SettingFragment
import app.dialog.showKefuDialog
import app.util.MultiTypeAdapter
import app.util2.AppUtils
import viewext.show

// Indices 0..2 are click actions on setting rows; any higher index is the ad-ready callback.
class SettingClickListener(
    private val fragment: SettingFragment,
    private val index: Int
) : Function1<Any, Unit> {

    override fun invoke(arg: Any) {
        // A negative index also falls through to the else branch.
        when (index) {
            0 -> {
                val activity = fragment.activity
                fragment.startActivity(Intent(activity, FeedbackActivity::class.java))
            }
            1 -> {
                val activity = fragment.activity
                fragment.startActivity(Intent(activity, AboutActivity::class.java))
            }
            2 -> {
                val context = fragment.requireContext()
                showKefuDialog(context) {
                    // Saving runs inside the callback passed to requireStoragePermission, not
                    // directly from the dialog action.
                    val requestViewPermission = AppUtils::requireStoragePermission
                    requestViewPermission(fragment) {
                        MultiTypeAdapter(fragment.requireActivity()).saveImageToGallery()
                    }
                }
            }
            else -> {
                fragment.binding.adContainer.show()
            }
        }
    }
}
