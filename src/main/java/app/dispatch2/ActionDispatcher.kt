/*
 * Routes many unrelated UI callbacks through one function object. Each instance is built with a
 * kind number, a target and a payload, and invoke picks a handler by kind. Kinds 0–1 go to
 * onSplashResult and 8–10 to handleResult. Kinds 2–6, 11 and 14–23 go to onClick, while 7, 12 and
 * 13 are handled inline. target and payload carry whatever that kind needs (an activity, a
 * fragment, a view binding, an entity or an IntRef), so whoever creates an instance must pair each
 * kind with matching objects. Several handlers chain onward by building a new PendingAction or
 * DialogCallback, or by showing an ad first and passing a follow-up action to run on close.
 */
package app.dispatch2

import android.app.Activity
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.toast
import com.bumptech.glide.toast
import com.csks.healthysteps.R
import com.pelsavel.android.me.core.splash.FakeSplashActivity
import com.pelsavel.android.me.core.splash.SplashAdLauncherActivity
import com.dalbenix.nhealthywalk.databinding.ActivityBodyManagerBinding
import com.dalbenix.nhealthywalk.databinding.ActivitySplanAddtagBinding
import com.dalbenix.nhealthywalk.databinding.FragmentDailyLifeBinding
import com.dalbenix.nhealthywalk.databinding.FragmentHomeAnalysisBinding
import com.dalbenix.nhealthywalk.databinding.FragmentTargetBinding
import com.dalbenix.nhealthywalk.databinding.FragmentUserBinding
import com.dalbenix.nhealthywalk.dialog.BreatheTrainLevelChangeDialog
import com.dalbenix.nhealthywalk.dialog.BreatheTrainRecycleCountChangeDialog
import com.dalbenix.nhealthywalk.dialog.CommonWheelDialog
import com.dalbenix.nhealthywalk.dialog.ItineraryDeleteConfirmDialog
import com.dalbenix.nhealthywalk.entity.BodyDataEntity
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.clock.ClockActivity
import com.dalbenix.nhealthywalk.ui.itinerary.AddOrEditItineraryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeFragment
import com.dalbenix.nhealthywalk.ui.knowledge.KnowledgeFragment
import com.dalbenix.nhealthywalk.ui.main.DailyLifeFragment
import com.dalbenix.nhealthywalk.ui.mood.DiaryActivity
import com.dalbenix.nhealthywalk.ui.plan.BrisaTroBean
import com.dalbenix.nhealthywalk.ui.plan.SportsPlanActivity
import com.dalbenix.nhealthywalk.ui.splan.SplanTagActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyManagerActivity
import com.dalbenix.nhealthywalk.ui.sport.HomeAnalysisFragment
import com.dalbenix.nhealthywalk.ui.sport.TargetFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.AddBodyDataAdapter
import com.dalbenix.nhealthywalk.ui.user.UserFragment

import ads.AdHelper
import app.callback.DialogCallback
import app.clock.ClockTask
import app.dialog2.PendingAction
import app.dialog2.PageNavigator
import app.daily.SaveBodyInfoAction
import app.data.DiaryRecord
import app.itinerary.ui.EditItineraryBundleInitializer
import app.sport.BodyDataActions
import app.sport.SaveBodyDataAction
import app.dialog.showKnowledgeDialog
import app.util.MoodHelper
import app.dialog.PrefsHelper
import app.wheel.TranslucentDialog

import kotlin.jvm.internal.Ref

// Shared callback whose behaviour is selected by [kind].
class ActionDispatcher(val kind: Int, val target: Any?, val payload: Any?) : (Any?) -> Unit {
    /**
     * The type of value depends on kind, and so do target and payload. A mismatched cast throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (kind) {
            0, 1 -> onSplashResult(value as Boolean)
            2, 3, 4, 5, 6 -> onClick(value as View)
            7 -> {
                val bundle = value as Bundle
                // Blank or non-numeric text stores 0.0, so "170.5" puts 170.5 under height but ""
                // or "abc" puts 0.0; the bundle is filled in place and nothing is returned.
                bundle.putDouble("height", (target as String).toDoubleOrNull() ?: 0.0)
                bundle.putDouble("weight", (payload as String).toDoubleOrNull() ?: 0.0)
            }
            8, 9, 10 -> handleResult((value as Number).toInt())
            11 -> onClick(value as View)
            12 -> {
                // A null record is allowed and means there is no entry, and every field below then
                // falls back to its default.
                val record = value as DiaryRecord?
                val activity = target as DiaryActivity
                val title = payload as String
                val binding = activity.requireBinding()
                binding.tvMoodLabel.text = "当日心情"
                binding.tvHabitLabel.text = "当日习惯"
                binding.tvGoalLabel.text=title+"目标"
                binding.tvMood.text=record?.mood?:""
                binding.tvHabit.text=record?.habit?:""
                // Counts default to 0 and targets to 8, 200 and 4000, so with no record the three
                // lines read 0/8, 0/200 and 0/4000; a record with a null target still gets that
                // default.
                binding.tvWater.text=""+(record?.waterCount?:0)+"/"+(record?.waterTarget?:8)
                binding.tvCalorie.text=""+(record?.calorieCount?:0)+"/"+(record?.calorieTarget?:200)
                binding.tvStep.text=""+(record?.stepCount?:0)+"/"+(record?.stepTarget?:4000)

                val moodIcon=binding.ivMood
                // A null record clears the mood image with resource 0, while a record whose mood
                // is empty leaves the current image untouched.
                if (record==null) moodIcon.setImageResource(0)
                else if(record.mood!="") moodIcon.setImageResource(MoodHelper.iconRes(record.mood))

            }
            13 -> {
                val activity = target as SportsPlanActivity
                // The plan is written first and the list is reloaded afterwards on the same view
                // model, so loadPlans is always called after updatePlan.
                activity.planViewModel.value.updatePlan(payload as BrisaTroBean)
                activity.planViewModel.value.loadPlans()
            }

            14, 15, 16, 17, 18, 19, 20, 21, 22, 23 -> onClick(value as View)
            // Kinds not listed above do nothing.
            else -> Unit
        }
    }

    /**
     * Handles a choice index from a menu: for kind 8 on the history list and kind 9 on the home
     * list, 0 opens the edit page and 1 asks for delete confirmation, and any other result for
     * those kinds is ignored.
     */
    fun handleResult(result:Int){
        when (kind) {
            8-> {
                when (result) {
                    // The history list passes 0 as the second initializer argument and the home
                    // list below passes 1; apart from the fragment type, that is the only
                    // difference between the two edit paths.
                    0 -> PageNavigator.startFragment(
                        (target as ItineraryHistoryFragment).requireContext(),
                        AddOrEditItineraryFragment::class.java.name,
                        EditItineraryBundleInitializer(payload as ItineraryDataEntity, 0)
                    )

                    1 -> {
                        val fragment = target as ItineraryHistoryFragment
                        val entity = payload as ItineraryDataEntity
                        val dialog = ItineraryDeleteConfirmDialog()
                        // Nothing is deleted here: the confirm dialog only receives a
                        // PendingAction of kind 2 holding the fragment and entity, for the dialog
                        // to invoke later.
                        dialog.callback = PendingAction(2, fragment, entity)
                        dialog.showDialog(fragment.childFragmentManager, null)
                    }
                }
            }
            9->{
                when (result) {
                    0 -> PageNavigator.startFragment(
                        (target as ItineraryHomeFragment).requireContext(),
                        AddOrEditItineraryFragment::class.java.name,
                        EditItineraryBundleInitializer(payload as ItineraryDataEntity, 1)
                    )

                    1 -> {
                        val fragment = target as ItineraryHomeFragment
                        val entity = payload as ItineraryDataEntity
                        val dialog = ItineraryDeleteConfirmDialog()
                        // Kind 3 instead of 2 keeps home-list deletes apart from history-list
                        // deletes in PendingAction.
                        dialog.callback = PendingAction(3, fragment, entity)
                        dialog.showDialog(fragment.childFragmentManager, null)
                    }
                }
            }
            else -> {
                // Reached for kind 10: only a negative result opens the knowledge dialog with the
                // payload text, and 0 or above does nothing.
                if (result < 0) {
                    showKnowledgeDialog((target as KnowledgeFragment).requireContext(), payload as String)
                }
            }
        }
    }

    fun onClick(view: View) {
        when (kind) {
            16-> {
                val binding=target as ActivityBodyManagerBinding
                // The same button acts as a toggle. While its label reads 清空, a click clears both
                // fields and restores the save label; otherwise it validates and saves.
                val isEmpty = binding.tvSave.text == "清空"
                val weightEdt = binding.etWeight
                val heightEdt = binding.etHeight
                if (isEmpty) {
                    heightEdt.text = null
                    weightEdt.text = null
                    binding.tvSave.text = "保存"
                } else {
                    val heightStr = heightEdt.editableText.toString()
                    val weightStr = weightEdt.editableText.toString()
                    // Decimal input such as "170.5" is kept as its whole part.
                    val height = heightStr.toDoubleOrNull()?.toInt()
                    val weight = weightStr.toDoubleOrNull()?.toInt()
                    // Height is checked before weight, so with both fields empty only the height
                    // toast appears.
                    if (height == null) {
                        (payload as BodyManagerActivity).toast("请输入身高！")
                    } else if (weight == null) {
                        (payload as BodyManagerActivity).toast("请输入体重！")
                    } else {
                        Log.println(Log.DEBUG, "zl", "heightStr = $heightStr  weightStr = $weightStr")
                        // Values are stored as whole numbers under KEY_HEIGHT and KEY_WEIGHT, and
                        // the activity in payload finishes only after both writes.
                        PrefsHelper.putInt(height, "KEY_HEIGHT")
                        PrefsHelper.putInt(weight, "KEY_WEIGHT")
                        (payload as BodyManagerActivity).finish()
                    }
                }
            }
            11 -> {
                val binding = target as FragmentDailyLifeBinding
                val heightStr = binding.etHeight.editableText.toString()
                val weightStr = binding.etWeight.editableText.toString()
                // Only emptiness is checked here, so text such as "abc" passes and reaches
                // SaveBodyInfoAction as the raw strings.
                if (TextUtils.isEmpty(heightStr)) {
                    (payload as DailyLifeFragment).toast("请输入身高！")
                }
                else if (TextUtils.isEmpty(weightStr)) {
                    (payload as DailyLifeFragment).toast("请输入体重！")
                }
                else {
                    val fragment = payload as DailyLifeFragment
                    // Saving is deferred to the ad: SaveBodyInfoAction is passed as onClose rather
                    // than run directly.
                    AdHelper.showAdThen(
                        fragment.requireActivity(),
                        onClose = SaveBodyInfoAction(heightStr, weightStr, binding, fragment),
                    )
                }
            }
            14 -> {
                val intent = Intent()
                // The tag text is returned as is under SPLAN_TAG with RESULT_OK, even when empty,
                // and the activity finishes so the caller receives the result.
                intent.putExtra("SPLAN_TAG", (target as ActivitySplanAddtagBinding).etTag.text.toString())
                val activity = payload as SplanTagActivity
                activity.setResult(Activity.RESULT_OK, intent)
                activity.finish()
            }
            15 -> {
                val activity = target as BodyDataActivity
                // Unlike kind 11, a failure path is supplied too: SaveBodyDataAction is passed as
                // onClose and BodyDataActions with mode 1 as onFail.
                AdHelper.showAdThen(
                    activity,
                    onClose = SaveBodyDataAction(activity),
                    onFail = BodyDataActions(activity, 1),
                )
            }
            18 -> {
                val fragment = target as TargetFragment
                // Cycles through unitNames and wraps to the start, so with three names the type
                // goes 0, 1, 2, 0.
                fragment.targetType = if(fragment.targetType == fragment.unitNames.size-1) 0 else fragment.targetType + 1
                val binding = payload as FragmentTargetBinding
                binding.mustTipsTv.text = fragment.unitNames[fragment.targetType]
            }
            19 -> {
                val bodyDataEntity = target as BodyDataEntity
                // Items with a blank key are ignored. Otherwise the adapter's listener, if set,
                // receives the entity together with false.
                if (bodyDataEntity.key.isBlank()) return
                (payload as AddBodyDataAdapter).onItemClick?.invoke(bodyDataEntity, false)
            }
            // Kind 2 dismisses the level dialog first and reports the IntRef value plus one, so
            // element 2 reaches the callback as 3; kind 3 below passes the value unchanged.
            2 -> {
                (target as BreatheTrainLevelChangeDialog).dismissAllowingStateLoss()
                (target.callback.invoke(((payload as Ref.IntRef).element + 1)))
            }
            3 -> {
                (target as BreatheTrainRecycleCountChangeDialog).dismissAllowingStateLoss()
                target.onCountSelected.invoke((payload as Ref.IntRef).element)
            }
            // No dismissal happens here: the wheel dialog's handler gets the value plus a
            // DialogCallback built with the same dialog and kind 5.
            4 -> {
                (target as CommonWheelDialog).onValueSelected.invoke((payload as Ref.IntRef).element, DialogCallback(target, 5))
            }
            // The dialog in target is dismissed before the payload function runs, so the action
            // always runs with the dialog already closed.
            5 -> {
                (target as android.app.Dialog).dismiss()
                (payload as () -> Unit).invoke()
            }
            6 -> {
                val activity = target as ClockActivity
                // The ClockTask is wrapped in PendingAction kind 1 and handed over as the ad's
                // close action.
                AdHelper.showAdThen(activity, onClose = PendingAction(1, activity, payload as ClockTask))
            }
            // Switches the page to the motion tab. The body tab is deselected and shrunk to 18sp
            // with its indicator hidden, the motion tab is enlarged to 24sp, and only the motion
            // page stays visible.
            17 -> {
                (target as FragmentHomeAnalysisBinding).apply {
                    tvBody.isSelected = false
                    tvBody.textSize = 18f
                    indicatorTab1.visibility = View.INVISIBLE
                    tvMotion.isSelected = true
                    tvMotion.textSize = 24f
                    indicatorTab2.visibility = View.VISIBLE
                    llPageBody.visibility = View.GONE
                    llPageMontor.visibility = View.VISIBLE
                    val fragment = payload as HomeAnalysisFragment
                    // firstLoad is cleared right after the request, so the banner is requested
                    // only on the first switch to this tab.
                    if (fragment.firstLoad) {
                        AdHelper.loadBannerAd(
                            fragment.requireActivity(),
                            fragment.binding.adContainer
                        )
                        fragment.firstLoad = false
                    }
                }
            }
            22-> {
                val fragment = target as UserFragment
                val dialog = TranslucentDialog(fragment.requireContext())
                val content =
                    LayoutInflater.from(fragment.requireContext()).inflate(R.layout.dialog_loading1, null)
                val tipText = content.findViewById<TextView>(R.id.tipTextView)
                tipText.text = "正在清除缓存"
                // The back key can cancel the loading dialog, but a touch outside it cannot.
                dialog.setCancelable(true)
                dialog.setCanceledOnTouchOutside(false)
                dialog.setContentView(content)
                // The dialog is shown at once. A job of kind 22 holding the dialog and fragment is
                // then posted on the root view of the binding in payload, to run 2000 ms later.
                dialog.show()

                (payload as FragmentUserBinding).root.postDelayed(
                    androidx.constraintlayout.motion.widget.DelayedUiJob(22, dialog, fragment),
                    2000
                )

            }
            else -> {
                // Reached for kinds 20, 21 and 23. It cycles tipIndex through tipValues with
                // wraparound, so with four tips index 3 goes back to 0; a null TextView still
                // advances the index but shows nothing.
                val fragment = target as UserFragment
                fragment.tipIndex=
                   if (fragment.tipIndex== fragment.tipValues.value.size-1) 0 else fragment.tipIndex + 1
                (payload as TextView?)?.text=(fragment.tipValues.value[fragment.tipIndex])
            }
        }
    }

    /**
     * Kind 0 drives FakeSplashActivity and any other kind drives SplashAdLauncherActivity. On
     * false the intent in payload is started before the splash closes; on true the splash just
     * closes.
     */
    fun onSplashResult( isSuccess: Boolean ) {
        when (kind) {
            0->{
                Log.i("CJAdSdk.AdLoad.Splash", "shortcut->>>> sendSafely isSuccess:${isSuccess}")
                val activity = target as FakeSplashActivity
                if(isSuccess) {
                    activity.finish()
                    // API 34 and up use overrideActivityTransition with the close type, and older
                    // releases fall back to overridePendingTransition; both set a fade after
                    // finish.
                    if (Build.VERSION.SDK_INT >= 34) {
                        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                } else{
                    val intent = payload as Intent
                    // REORDER_TO_FRONT brings an existing instance of the target activity to the
                    // front instead of creating a second one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    activity.startActivity(intent)
                    activity.finish()
                    if (Build.VERSION.SDK_INT >= 34) {
                        activity.overrideActivityTransition(Activity.OVERRIDE_TRANSITION_CLOSE, android.R.anim.fade_in, android.R.anim.fade_out)
                    } else {
                        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out)
                    }
                }
            }
            else->{
                Log.i("CJAdSdk.AdLoad.Splash", "launchMain sendSafely isSuccess:${isSuccess}")
                val activity = target as SplashAdLauncherActivity
                if(isSuccess) {
                    activity.closeSplash()
                }
                else{
                    // The intent is started before closeSplash, so the next screen is launched
                    // before the splash goes away.
                    activity.startActivity(payload as Intent)
                    activity.closeSplash()
                }
            }
        }
    }
}
