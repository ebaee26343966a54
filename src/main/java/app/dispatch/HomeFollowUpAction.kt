/*
 * Runs one of three home-page follow-ups, chosen by a kind code fixed at construction. Each branch
 * casts the untyped target to the fragment type that branch expects, so a mismatched target throws
 * ClassCastException. The step-permission branch shows an explanation dialog first, then passes
 * that dialog and the fragment to the PermissionX result callback.
 */
package app.dispatch

import android.Manifest
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.fragment.app.Fragment
import app.dialog.showPermissionTipsDialog
import app.dialog.showReviseTargetCountDialog
import app.ui.actions.MainWalkClickListener
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import com.permissionx.guolindev.PermissionX

/**
 * A follow-up action of a home page, picked by [kind]: 11 asks HomeFragment for the step
 * permission, 16 opens MainHealthyWalkingFragment's target picker, any other kind opens the app's
 * settings page from [target] (a fragment), where a denied permission can be granted.
 */
class HomeFollowUpAction(private val target: Any, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            11 -> {
                val fragment = target as HomeFragment
                val tipsDialog = showPermissionTipsDialog(
                    fragment.requireActivity(), "健身运动信息权限说明", "获取权限是用于获取步数信息"
                )
                // ACTIVITY_RECOGNITION is the runtime permission for step counting; the tips
                // dialog is already showing when the system prompt appears.
                PermissionX.init(fragment).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                    .request(com.google.android.exoplayer2.analytics.SharedCallback(5, tipsDialog, fragment))
            }
            16 -> {
                val fragment = target as MainHealthyWalkingFragment
                // The count picked in the dialog is passed on to MainWalkClickListener in mode 2.
                showReviseTargetCountDialog(fragment.requireContext()) { MainWalkClickListener(fragment, 2).invoke(it) }
            }
            else -> openAppSettings(target as Fragment)
        }
    }

    companion object {
        fun openAppSettings(fragment: Fragment) {
            // A fragment without an attached context cannot start an activity, so the call returns
            // without doing anything.
            val context = fragment.context ?: return
            // The package URI limits the settings page to this app. NEW_TASK lets the start
            // succeed even when the context is not an activity.
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                .setData(Uri.fromParts("package", context.packageName, null))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
