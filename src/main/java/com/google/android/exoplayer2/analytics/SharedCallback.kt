/*
 * Implements five listener interfaces in one object, so a single instance can be registered for
 * item clicks, child clicks, long presses, permission results or index picks. Only
 * onPermissionResult and onItemClick switch on kind. onItemLongClick, onIndexSelected and
 * onItemChildClick ignore kind and always expect one fixed pair of types in first and second. Each
 * callback casts first and second when the event fires, so a wrong pairing of kind, registered
 * callback and captured objects is not caught at construction. It shows up only later, as a
 * ClassCastException.
 */
package com.google.android.exoplayer2.analytics

import android.app.Dialog
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.common.hide
import app.dialog.showOpenPermissionDialog
import app.dialog.showPlanDoDialog
import app.dispatch.HomeFollowUpAction
import app.model.ExerciseClassItem
import model.StepOption
import model.TrainDetailRow
import app.permission.PermissionCallback
import app.picker.IndexSelectListener
import plan.ui.callbacks.PlanCopyRemoveLauncher
import app.ui.actions.OpenAppSettingsAction
import app.util2.AppUtils
import com.bumptech.glide.AppHelpers
import com.bumptech.glide.UiHelpers
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.SportSetTargetDialog
import com.dalbenix.nhealthywalk.entity.PlanContentCopyEntity
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity
import com.dalbenix.nhealthywalk.ui.breath.BreatheTrainDetailActivity
import com.dalbenix.nhealthywalk.ui.exercise.ExerciseClassDetailActivity
import com.dalbenix.nhealthywalk.ui.exercise.ExerciseClassFragment
import com.dalbenix.nhealthywalk.ui.home.HomeFragment
import com.dalbenix.nhealthywalk.ui.main.CsyzmHomeFragment
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment
import com.dalbenix.nhealthywalk.ui.main.XnxzmHomeFragment
import com.dalbenix.nhealthywalk.ui.plan.PlanContentListAdapter
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment
import com.dalbenix.nhealthywalk.ui.plan.PlanListRunActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanTimeActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanTypeAdapter
import com.dalbenix.nhealthywalk.ui.splan.SplanFragment
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HomeHealthFragment
import com.dalbenix.nhealthywalk.ui.sport.SportActivity
import com.dalbenix.nhealthywalk.ui.sport.SportFragment
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

/**
 * Shared callback whose behaviour is chosen by [kind]; [first] and [second]
 * hold the objects captured by the call site.
 */
class SharedCallback(
    val kind: Int,
    val first: Any,
    val second: Any
) : OnItemClickListener, OnItemChildClickListener,
    PermissionCallback, OnItemLongClickListener, IndexSelectListener {

    /**
     * Always casts first to PlanContentListAdapter and second to PlanListRunActivity, whatever the
     * kind. A long press only asks for confirmation, and the row is acted on only when
     * PlanConfirmAction runs after the user confirms.
     */
    override fun onItemLongClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        // The adapter parameter is shadowed and rows are read from the adapter held in first. That
        // adapter must be the one the listener is attached to, or position points at the wrong
        // row.
        val adapter = this.first as PlanContentListAdapter
        val activity = this.second as PlanListRunActivity
        val entity = adapter.data[position] as PlanContentCopyEntity
        // The launcher receives the entity itself rather than its position.
        val onConfirm = PlanCopyRemoveLauncher(activity, entity, 0)
        showPlanDoDialog(activity, "确定删除此计划？", onConfirm)
        // Returning true reports the long press as handled.
        return true
    }

    /**
     * Every branch treats first as the permission prompt Dialog and dismisses it before acting, so
     * the prompt closes whether access was granted or denied. The kind picks the host type that
     * second is cast to. Any kind not listed falls through to the SportFragment branch, and a host
     * of the wrong type throws ClassCastException.
     */
    override fun onPermissionResult(allGranted: Boolean, grantedList: ArrayList<*>, deniedList: ArrayList<*>) {
        // The branches differ in three ways: the host type, the host method that starts step work,
        // and what follows a denial. For example, kind 13 is not listed, so it needs a
        // SportFragment as second.
        when (this.kind) {
            5 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as HomeFragment
                dialog.dismiss()
                if (allGranted) {
                    // Every granting branch except kind 15 and kind 18 passes
                    // AppUtils.getTodayStepNumber() to its host. Kind 15 has no grant action of
                    // its own, and kind 18 binds a service with no arguments.
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                    // Of all the kinds, only kind 5 does something more after a grant: it hides
                    // the start button.
                    hide(fragment.binding.btnStart)
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            6 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as CsyzmHomeFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                    // requireActivity throws IllegalStateException if the fragment is no longer
                    // attached when the result arrives.
                    val activity = fragment.requireActivity()
                    // Only kinds 6, 7 and 12 go further on denial and offer a dialog for opening
                    // the permission manually. The other kinds stop at the message.
                    showOpenPermissionDialog(activity, OpenAppSettingsAction(fragment, 2))
                }
                return
            }
            7 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as HealthyWalkHomeFragment
                dialog.dismiss()
                if (allGranted) {
                    // Host methods differ by kind. Kind 7 calls startStepSensing, kind 10
                    // startStepSensor, kind 16 startStepCounting, kind 17 showSteps and the else
                    // branch refreshSteps. The remaining kinds call startStepService.
                    fragment.startStepSensing(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                    val activity = fragment.requireActivity()
                    // Kinds 7 and 12 pass a HomeFollowUpAction to the settings prompt, while kind
                    // 6 passes an OpenAppSettingsAction. Each carries its own fixed number.
                    showOpenPermissionDialog(activity, HomeFollowUpAction(fragment, 14))
                }
                return
            }
            8 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as MainFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            9 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as MainHealthyWalkFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            10 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as MainHealthyWalkingFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepSensor(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            11 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as StepBreatheFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            12 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as XnxzmHomeFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepService(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                    val activity = fragment.requireActivity()
                    showOpenPermissionDialog(activity, HomeFollowUpAction(fragment, 17))
                }
                return
            }
            15 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as SplanFragment
                dialog.dismiss()
                // Nothing here tells onPermissionHandled which outcome occurred, because it
                // receives only the fragment.
                if (!allGranted) {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                // Unlike the other kinds, kind 15 runs its follow-up on both outcomes, after the
                // denial message when access was refused.
                SplanFragment.onPermissionHandled(fragment)
                return
            }
            16 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as HappyStepHomeFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.startStepCounting(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            17 -> {
                val dialog = this.first as Dialog
                val fragment = this.second as HomeHealthFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.showSteps(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
            18 -> {
                val dialog = this.first as Dialog
                val activity = this.second as SportActivity
                dialog.dismiss()
                if (allGranted) {
                    // bindStepService takes no step count, unlike the fragment hosts' methods.
                    activity.bindStepService()
                } else {
                    // This host is an activity, not a fragment, so the message goes through the
                    // activity toast instead of the fragment one.
                    UiHelpers.toast(activity, "权限被拒绝，请手动打开")
                }
                return
            }
            else -> {
                val dialog = this.first as Dialog
                val fragment = this.second as SportFragment
                dialog.dismiss()
                if (allGranted) {
                    fragment.refreshSteps(AppUtils.getTodayStepNumber())
                } else {
                    UiHelpers.toast(fragment, "权限被拒绝，请手动打开")
                }
                return
            }
        }
    }

    override fun onIndexSelected(index: Int) {
        // first is a shared Ref whose element the caller reads after the picker closes. Writing
        // into it is how the chosen entry gets back out. An index outside the list throws
        // IndexOutOfBoundsException.
        val select = this.first as Ref.ObjectRef<Any?>
        val list = this.second as List<*>
        // The cast to ObjectRef<Any?> is unchecked, so element receives list[index] whatever type
        // the caller's Ref declares. A type mismatch shows up only where the caller reads it. For
        // example, with [a, b, c] and index 1, element becomes b and replaces any earlier value.
        select.element = list[index]
    }

    /**
     * Only the arrow and delete views are handled, and taps on any other child view are ignored. position
     * must be a valid position in the adapter's data.
     */
    override fun onItemChildClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // As in onItemLongClick, the adapter parameter is shadowed by first. kind is ignored, so
        // second must always be a BreatheTrainDetailActivity.
        val adapter = this.first as BaseQuickAdapter<*, *>
        val breatheTrainDetailActivity = this.second as BreatheTrainDetailActivity
        // The row is cast before the view id is checked. The adapter's data must therefore hold
        // only TrainDetailRow items, even for taps on views that are then ignored.
        val item = adapter.data[position] as TrainDetailRow
        val id = view.id
        if (id == R.id.iv_arrow) {
            // Collapsing is done at once on this row. Expanding goes through a coroutine in the
            // activity's lifecycleScope, so it is cancelled if the activity is destroyed first.
            if (item.expanded) {
                item.expanded = false
                // Without this rebind the row would stay drawn as expanded after its flag changes.
                // The expand path below makes no such call here.
                adapter.notifyItemChanged(position)
                return
            }
            breatheTrainDetailActivity.lifecycleScope.launch {
                BreatheTrainDetailActivity.expandDetail(breatheTrainDetailActivity, item)
            }
            return
        }
        if (id != R.id.btn_delete) return
        // Type 0 deletes with false and type 1 with true. Rows of any other type are left alone.
        when (item.type) {
            0 -> BreatheTrainDetailActivity.deleteRecord(breatheTrainDetailActivity, false, item)
            1 -> BreatheTrainDetailActivity.deleteRecord(breatheTrainDetailActivity, true, item)
        }
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        // Kind 1 needs a SportSetTargetDialog host, and kinds 3 and 4 need an
        // ExerciseClassFragment. Every other kind, including 0 and 2, needs a PlanTypeAdapter with
        // a PlanFragment. In every branch rows are read from first, not from the adapter argument.
        when (this.kind) {
            1 -> {
                val adapter = this.first as BaseQuickAdapter<*, *>
                val sportSetTargetDialog = this.second as SportSetTargetDialog
                val item = adapter.data[position] as StepOption
                // Deselect the previously selected target, if any
                val previousItem = adapter.data.firstOrNull { (it as StepOption).selected }
                // Clearing the old selection before marking the tapped row keeps at most one
                // target selected. For example, with row 2 selected and row 5 tapped, rows 2 and 5
                // are both rebound. Tapping the already selected row clears it and then sets it
                // again, so it stays selected.
                val indexOfCached = if (previousItem != null) adapter.data.indexOf(previousItem) else -1
                // previousItem comes from firstOrNull, so if several rows were already selected,
                // only the first one is cleared.
                if (indexOfCached != -1) {
                    val cachedItem = adapter.data[indexOfCached] as StepOption
                    cachedItem.selected = false
                    adapter.notifyItemChanged(indexOfCached)
                }
                item.selected = true
                adapter.notifyItemChanged(position)
                val binding = sportSetTargetDialog.binding
                // The chosen label is copied into the text field and focus is then dropped, so the
                // field shows the preset value rather than staying in edit mode.
                binding.etInput.setText(item.value)
                binding.etInput.clearFocus()
                AppHelpers.hideKeyboard(sportSetTargetDialog)
                return
            }
            // Kinds 3 and 4 behave the same: each opens the class detail screen with the tapped
            // item's type as the "type" extra.
            3 -> {
                val classAdapter = this.first as BaseQuickAdapter<*, *>
                val exerciseClassFragment = this.second as ExerciseClassFragment
                val exerciseClassItem = classAdapter.data[position] as ExerciseClassItem
                val intent = Intent(exerciseClassFragment.activity, ExerciseClassDetailActivity::class.java)
                // The item's type is the only data handed to the detail screen.
                intent.putExtra("type", exerciseClassItem.type)
                exerciseClassFragment.startActivity(intent)
                return
            }
            4 -> {
                val classAdapter = this.first as BaseQuickAdapter<*, *>
                val exerciseClassFragment = this.second as ExerciseClassFragment
                val exerciseClassItem = classAdapter.data[position] as ExerciseClassItem
                val intent = Intent(exerciseClassFragment.activity, ExerciseClassDetailActivity::class.java)
                intent.putExtra("type", exerciseClassItem.type)
                exerciseClassFragment.startActivity(intent)
                return
            }
            else -> {
                // This fallback opens PlanTimeActivity and passes the tapped plan type's type
                // under the same "type" key that kinds 3 and 4 use.
                val adapter = this.first as PlanTypeAdapter
                val fragment = this.second as PlanFragment
                val item = adapter.data[position] as PlanTypeEntity
                val intent = Intent(fragment.activity, PlanTimeActivity::class.java)
                intent.putExtra("type", item.type)
                fragment.startActivity(intent)
                return
            }
        }
    }
}
