/*
 * Saves an image to the gallery through MultiTypeAdapter; only variant 0 saves at once, and any
 * other variant first goes through AppUtils.requestStoragePermission.
 */
package app.ui.userjobs

import app.util2.AppUtils
import app.util.MultiTypeAdapter
import com.dalbenix.nhealthywalk.ui.user.AboutActivity

// variant 0 saves directly, any other variant asks for the permission first
class AboutDialogAction(
    private val activity: AboutActivity,
    private val variant: Int
) : () -> Unit {
    override fun invoke() {
        when (variant) {
            0 -> {
                MultiTypeAdapter(activity).saveImageToGallery()
            }

            else -> {
                // A variant-0 instance is handed over as the follow-up action, so running it saves
                // without asking again.
                AppUtils.requestStoragePermission(
                    activity,
                    AboutDialogAction(activity, 0)
                )
            }
        }
    }
}
