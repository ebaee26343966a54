/*
 * Reacts to the outcome of a permission request made from one of several sport or tool screens,
 * with the index telling which screen host is. The caller supplies the dialog shown during the
 * request and the action to run once access is granted. The callback closes that dialog and then
 * either proceeds or informs the user.
 */
package app.sport.actions

import com.dalbenix.nhealthywalk.ui.sport.SportCatalogActivity
import com.dalbenix.nhealthywalk.ui.sport.SportChooseActivity
import com.dalbenix.nhealthywalk.ui.sport.SportFragment
import com.dalbenix.nhealthywalk.ui.sport.SportsSelectorFragment
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment
import app.permission.PermissionCallback
import app.wheel.TranslucentDialog

class PermissionResultCallback(
    private val dialog: TranslucentDialog,
    private val start: () -> Unit,
    private val host: Any,
    private val index: Int,
) : PermissionCallback {

    override fun onPermissionResult(
        allGranted: Boolean,
        grantedList: ArrayList<*>,
        deniedList: ArrayList<*>,
    ) {
        // Every branch dismisses the dialog first. start runs only when allGranted is true;
        // otherwise a toast asks for manual enabling. Activities use the V overload, fragments use
        // U.
        when (index) {
            0 -> {
                // The cast throws ClassCastException if host is not the screen that matches index,
                // so the two must be paired correctly when the callback is built.
                val activity = host as SportCatalogActivity
                dialog.dismiss()
                if (allGranted) start() else com.bumptech.glide.UiHelpers.toast(activity, "权限被拒绝，请手动打开")
            }
            1 -> {
                val activity = host as SportChooseActivity
                dialog.dismiss()
                if (allGranted) start() else com.bumptech.glide.UiHelpers.toast(activity, "权限被拒绝，请手动打开")
            }
            2 -> {
                val fragment = host as SportFragment
                dialog.dismiss()
                if (allGranted) start() else com.bumptech.glide.UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
            }
            3 -> {
                val fragment = host as SportsSelectorFragment
                dialog.dismiss()
                if (allGranted) start() else com.bumptech.glide.UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
            }
            else -> {
                // Any index outside 0 to 3 treats host as ToolFragment.
                val fragment = host as ToolFragment
                dialog.dismiss()
                if (allGranted) start() else com.bumptech.glide.UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
            }
        }
    }
}
