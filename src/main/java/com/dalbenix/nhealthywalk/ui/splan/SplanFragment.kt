/*
 * Shows today's reminders from SplanViewModel, collecting its item flow while the view is started
 * and toggling an empty label. Row taps are routed by view id through onItemAction to alarm,
 * delete or check-in handling, and ReminderAlarm scheduling is kept in step with the stored
 * switches. The add button passes through a notification-permission step before
 * AddBrisaTroActivity opens.
 */
package com.dalbenix.nhealthywalk.ui.splan

import android.Manifest
import android.content.Intent
import android.os.Build
import android.view.LayoutInflater
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.brisatro.PlanItem
import app.brisatro.ReminderAlarm
import app.brisatro.ViewModelProducer
import app.common.setClickListenerWithDelay
import app.common.setVisible
import app.dialog.showBrisaTroDialog
import app.dialog.showPermissionTipsDialog
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentSplanBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.plan.AddBrisaTroActivity
import com.permissionx.guolindev.PermissionX
import kotlinx.coroutines.launch
import plan.ui.callbacks.FragmentActivityProvider
import plan.ui.callbacks.PlanConfirmCallback

/**
 * The weekly plan: today's reminders of the sports plans, each with an alarm switch, a delete
 * button and a check-in state. Adding a plan first asks for the notification permission that the
 * alarms need.
 */
class SplanFragment : BaseLazyFragment<FragmentSplanBinding>() {

    val viewModel: SplanViewModel by lazy {
        // Created lazily on first use and cast to SplanViewModel.
        ViewModelProducer(this, FragmentActivityProvider(this, 0), 0).invoke() as SplanViewModel
    }

    val adapter = BrisaTroAdapter { position, viewId -> onItemAction(position, viewId) }

    override fun inflateBinding(inflater: LayoutInflater): FragmentSplanBinding =
        FragmentSplanBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        setClickListenerWithDelay(200L, binding.btnAdd) { requestNotificationPermission() }
        viewLifecycleOwner.lifecycleScope.launch {
            // repeatOnLifecycle stops collecting when the view drops below STARTED and restarts
            // when it returns, so the list is redrawn with the latest value.
            viewLifecycleOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                viewModel.items.collect { list ->
                    adapter.setList(list)
                    setVisible(binding.tvEmpty, list.isEmpty())
                }
            }
        }
    }

    override fun onLazyLoad() {
        // loadToday sets items synchronously, so the value read next is today's list. Only
        // reminders that are switched on and neither checked in nor failed get an alarm.
        viewModel.loadToday()
        viewModel.items.value.filter { it.enabled && it.status == 0 }
            .forEach { ReminderAlarm.schedule(requireContext(), it) }
    }

    private fun requestNotificationPermission() {
        // Below API 33 notifications need no runtime permission, so the add screen opens directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            onPermissionHandled(this)
            return
        }
        val dialog = showPermissionTipsDialog(requireContext(), "通知权限说明", "用于在计划时间提醒您运动")
        // The tips dialog is handed to the result callback along with this fragment.
        PermissionX.init(this).permissions(Manifest.permission.POST_NOTIFICATIONS)
            .request(com.google.android.exoplayer2.analytics.SharedCallback(15, dialog, this))
    }

    private fun onItemAction(position: Int, viewId: Int) {
        // A position the list no longer holds is ignored.
        val item = adapter.data.getOrNull(position) ?: return
        when (viewId) {
            R.id.sb_alarm -> {
                // The switch is flipped and stored, the alarm is then scheduled or cancelled to
                // match, and the row is redrawn.
                val enabled = !item.enabled
                viewModel.setAlarm(item, enabled)
                if (enabled) ReminderAlarm.schedule(requireContext(), item) else ReminderAlarm.cancel(requireContext(), item)
                adapter.notifyItemChanged(position)
            }

            // Deletion waits for the confirm dialog, whose callback gets this fragment and the
            // item.
            R.id.item_delete -> showBrisaTroDialog(requireContext(), false, PlanConfirmCallback(1, this, item))
            R.id.item_state -> {
                // Before the start time checkIn returns false, and only a toast is shown.
                if (viewModel.checkIn(item)) {
                    adapter.notifyItemChanged(position)
                } else {
                    com.bumptech.glide.UiHelpers.toast(this, "还未到打卡时间")
                }
            }
        }
    }

    /** Deletes the plan of [item] and its alarm. */
    fun deleteReminder(item: PlanItem) {
        // The alarm is cancelled while the item is still known; then the plan is removed from
        // storage and from the list.
        ReminderAlarm.cancel(requireContext(), item)
        viewModel.deletePlan(item)
    }

    companion object {
        /** After the permission answer, whatever it was: opens the add-plan screen. */
        fun onPermissionHandled(fragment: SplanFragment) {
            // Lives in the companion so that code holding only the fragment reference can call it.
            fragment.startActivity(Intent(fragment.requireContext(), AddBrisaTroActivity::class.java))
        }
    }
}
