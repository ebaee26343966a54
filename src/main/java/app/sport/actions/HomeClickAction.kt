/*
 * Dispatches HappyStepHomeFragment's clicks and callbacks by the kind fixed at construction; the
 * argument passed to invoke is ignored. Each kind either starts an activity, opens a dialog or
 * permission request, or changes visibility in the fragment's binding. The target and permission
 * paths hand back to the fragment through updateStepUi and startStepCounting.
 */
package app.sport.actions

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.View
import app.common.setVisible
import app.dialog.MmkvStore
import app.dialog.showPermissionTipsDialog
import app.dialog.showReviseTargetCountDialog
import com.dalbenix.nhealthywalk.ui.sport.FoodTipsActivity
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.SportChooseActivity
import com.dalbenix.nhealthywalk.ui.sport.SportsDataRecordActivity
import com.google.android.exoplayer2.analytics.SharedCallback
import com.permissionx.guolindev.PermissionX

/**
 * HappyStepHomeFragment's clicks: 1/2 the two articles (FoodTipsActivity pages 8 and 9), 3 revise
 * the step target, 4 ask for the step permission, 5 fold or unfold the sport types, 6 the sport
 * records, 7 to 11 sport types 1 to 5; 12 is the ad callback (the ad is in its container).
 */
class HomeClickAction(
    private val fragment: HappyStepHomeFragment,
    private val kind: Int,
) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        val binding = fragment.binding
        when (kind) {
            // kind + 7 maps kind 1 to page 8 and kind 2 to page 9 in FoodTipsActivity's "index"
            // extra.
            1, 2 -> fragment.startActivity(
                Intent(fragment.requireContext(), FoodTipsActivity::class.java).putExtra("index", kind + 7)
            )
            // A null value or one that does not parse as an Int leaves the stored target
            // unchanged, but the step UI is refreshed either way.
            3 -> showReviseTargetCountDialog(fragment.requireContext()) { value ->
                value?.toString()?.toIntOrNull()?.let { MmkvStore.put(it, "NSTEP_TARGETSTEPS") }
                fragment.updateStepUi(0)
            }
            // ACTIVITY_RECOGNITION is a runtime permission only from Android Q, so older devices
            // start counting at once.
            4 -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The explanation dialog is shown before the request and handed, with the
                // fragment, to the request's callback.
                val dialog = showPermissionTipsDialog(fragment.requireContext(), "健身运动信息权限说明", "获取权限是用于获取步数信息")
                PermissionX.init(fragment).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                    .request(SharedCallback(16, dialog, fragment))
            } else {
                fragment.startStepCounting(0)
            }
            5 -> {
                // The first button's visibility decides the state for all five: visible means they
                // are about to be hidden.
                val folded = binding.btnSportType1.visibility == View.VISIBLE
                listOf(binding.btnSportType1, binding.btnSportType2, binding.btnSportType3, binding.btnSportType4,
                    binding.btnSportType5).forEach { setVisible(it, !folded) }
                binding.tvFold.text = if (folded) "展开" else "收起"
            }
            6 -> fragment.startActivity(Intent(fragment.requireContext(), SportsDataRecordActivity::class.java))
            in 7..11 -> {
                // e.g. kind 9 gives type 3 and the name at index 2.
                val type = kind - 6
                fragment.startActivity(
                    Intent(fragment.requireContext(), SportChooseActivity::class.java)
                        .putExtra("MotionKey", type)
                        .putExtra("SportTypeTitleKey", SPORT_NAMES[type - 1])
                )
            }
            else -> app.common.show(binding.adContainer)
        }
    }

    companion object {
        /** Motion types 1 to 5. */
        val SPORT_NAMES = arrayOf("户外跑", "室内跑", "健走", "徒步", "骑行")
    }
}
