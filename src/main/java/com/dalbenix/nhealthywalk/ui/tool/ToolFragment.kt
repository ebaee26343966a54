/*
 * Holds the run settings (motion, sport type, target distance) as mutable fields that click
 * handlers and the target dialog change. applyTargetDistance redraws the labels from those fields.
 * initView draws the defaults and starts collectWhileResumed in the view's lifecycle scope, so
 * collection stops when the view is destroyed. Every tap is routed through
 * ToolFragmentClickHandler or ToolFragmentStarter with this fragment. Starting a run first
 * requests ACTIVITY_RECOGNITION on Android 10 and above.
 */
package com.dalbenix.nhealthywalk.ui.tool

import android.Manifest
import android.os.Build
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import app.common.setClickListenerWithDelay
import app.common.setVisible
import app.dialog.showPermissionTipsDialog
import app.sport.actions.PermissionResultCallback
import app.tool.handlers.ToolFragmentClickHandler
import app.tool.handlers.ToolFragmentStarter
import app.tool.handlers.collectWhileResumed
import com.dalbenix.nhealthywalk.databinding.FragmentToolBinding
import com.dalbenix.nhealthywalk.dialog.SportSetTargetDialog
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * The tool page: start a run (free, or to a target distance) and open the sports plan, body
 * record, drink water, safety rules and data record screens. The motion tags are fetched on every
 * resume; the first becomes the motion a run is recorded as.
 */
class ToolFragment : BaseLazyFragment<FragmentToolBinding>() {

    /**
     * Obtained from Koin's viewModel() delegate.
     */
    val sportViewModel: SportViewModel by viewModel()

    /**
     * These defaults apply until the motion tags arrive.
     */
    var motionId: Int = 1
    var motionName: String = "户外跑"

    /** 1 free run, 2 run to [targetDistance]. */
    var sportType: Int = 1

    /** Target distance in km, as text. */
    var targetDistance: String = "2.00"

    override fun inflateBinding(inflater: LayoutInflater): FragmentToolBinding = FragmentToolBinding.inflate(inflater)

    override fun initView() {
        // Draws the labels for the default settings before any tap.
        applyTargetDistance(this)
        viewLifecycleOwner.lifecycleScope.launch { collectWhileResumed() }
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.tvSportType, ToolFragmentClickHandler(this, 1))
        setClickListenerWithDelay(200L, binding.tvTargetDistance) {
            // The dialog receives the current target text under "data", and the confirmation goes
            // back through the click handler.
            SportSetTargetDialog().apply {
                arguments = bundleOf("data" to targetDistance)
                onTargetConfirmed = ToolFragmentClickHandler(this@ToolFragment, 0)
            }.show(childFragmentManager, null)
        }
        setClickListenerWithDelay(200L, binding.btnStart) { startSport() }
        setClickListenerWithDelay(200L, binding.llSportsPlan, ToolFragmentClickHandler(this, 2))
        setClickListenerWithDelay(200L, binding.llBodyRecord, ToolFragmentClickHandler(this, 3))
        setClickListenerWithDelay(200L, binding.llDrinkWater, ToolFragmentClickHandler(this, 4))
        setClickListenerWithDelay(200L, binding.llSafetyRules, ToolFragmentClickHandler(this, 5))
        setClickListenerWithDelay(200L, binding.llDataRecord, ToolFragmentClickHandler(this, 6))
    }

    /** Starts the run once the activity-recognition permission (Android 10+) is granted. */
    private fun startSport() {
        val start = ToolFragmentStarter(this, 1)
        // No runtime permission exists before Android 10, so the run starts at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            start()
            return
        }
        // The tips dialog and the request are made on every start, even when the permission is
        // already granted.
        val dialog = showPermissionTipsDialog(requireContext(), "健身运动信息权限说明", "用于记录运动时的步数")
        PermissionX.init(this).permissions(Manifest.permission.ACTIVITY_RECOGNITION)
            .request(PermissionResultCallback(dialog, start, this, 4))
    }

    companion object {
        /** Shows the target distance, whose row is visible for a run to a target only. */
        fun applyTargetDistance(fragment: ToolFragment) {
            val binding = fragment.binding
            binding.tvTargetDistance.text = "目标 ${fragment.targetDistance} 公里"
            setVisible(binding.tvTargetDistance, fragment.sportType == 2)
            binding.tvSportType.text = if (fragment.sportType == 2) "目标跑" else "户外跑"
        }

        fun showUnavailable(fragment: ToolFragment) {
            // Shows a fixed toast through UiHelpers.toast.
            com.bumptech.glide.UiHelpers.toast(fragment, "功能暂不可用，请稍后再试")
        }
    }
}
