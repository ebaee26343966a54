/*
 * Runs one deferred UI action chosen by kind: showing the suggestion sheet or the clock-in success
 * dialog, deleting an itinerary record from the history or home list, opening a knowledge dialog,
 * marking a sport as started, removing a plan type with its plan time, or clearing a sports-record
 * ad. Building the object does nothing. The work happens only when it is invoked, so it can be
 * handed around as a plain () -> Any? callback. Each branch reads target and payload as the types
 * it needs, acts on the UI objects passed in, and returns.
 */
package app.dialog2

import android.app.Activity
import android.app.Dialog
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBindings
import app.clock.tasks.ClockSucceedData
import app.clock.tasks.ClockTaskHandlers
import app.common.setClickListenerWithDelay
import app.common.hide
import app.dialog.showKnowledgeDialog
import app.dialog.DismissClickListener
import app.dialog.MmkvStore
import app.wheel.TranslucentDialog
import ads.AdHelper
import com.allen.library.shape.ShapeTextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity
import com.dalbenix.nhealthywalk.ui.clock.ClockActivity
import com.dalbenix.nhealthywalk.ui.clock.ClockViewModel
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHistoryFragment
import com.dalbenix.nhealthywalk.ui.itinerary.ItineraryHomeFragment
import com.dalbenix.nhealthywalk.ui.knowledge.KnowledgeFragment
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
import json.JsonUtils
import plan.ui.callbacks.PlanStore
import ui.sport.ads.SportsAdState

/**
 * Dispatches on kind. Target and payload are cast to the types each kind expects, so a mismatched
 * pair throws ClassCastException when invoked. Kinds 0 to 7 have their own branches; any other kind
 * does nothing.
 */
class PendingAction(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : () -> Any? {
    /**
     * Runs perform() for its side effects and returns Unit.
     */
    override fun invoke(): Any? {
        perform()
        return Unit
    }

    /**
     * Every branch ends in a return or, for kind 1, a throw, so one call runs exactly one branch.
     */
    fun perform() {
        when (kind) {
            // Kind 0: target is the host Activity and payload is the callback run after a
            // suggestion is submitted. The sheet is built from dialog_other_suggestion.
            0 -> {
                val activity = target as Activity
                // Generics are erased, so this cast checks only that payload is a zero-argument
                // function. Whatever it returns is dropped by CallbackWrapper.
                val callback = payload as () -> Unit
                val dialog = Dialog(activity, R.style.FeedSuggestionDialogStyle)
                // Inflated with no parent, so the root's XML layout sizes are not applied. The
                // window attributes set below size the sheet instead.
                val rootView = LayoutInflater.from(activity)
                    .inflate(R.layout.dialog_other_suggestion, null)
                // These four views must exist in the layout. A missing one is null, and the first
                // call made on it throws.
                val ivClose = rootView.findViewById<View>(R.id.iv_close)
                val tvSubmit = rootView.findViewById<View>(R.id.tv_submit)
                val et = rootView.findViewById<EditText>(R.id.et)
                val tvTip = rootView.findViewById<TextView>(R.id.tv_tip)

                // The close and submit listeners share one wrapper but take their arguments in
                // different orders. Keep each order as written.
                val wrapper = CallbackWrapper(callback, 1)
                // The close button dismisses without running the callback. The submit button runs
                // it only for non-blank text.
                ivClose.setOnClickListener(ButtonClickListener(dialog, rootView, wrapper))
                tvSubmit.setOnClickListener(ButtonClickListener(dialog, wrapper, rootView))
                // The watcher is given the tip view so that typing can update it.
                et.addTextChangedListener(TipTextWatcher(tvTip))
                dialog.setContentView(rootView)

                // With no window the dialog keeps its default size. Otherwise it is a full-width
                // sheet anchored to the bottom.
                val window = dialog.window
                if (window != null) {
                    val layoutParams = window.attributes
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    layoutParams.gravity = Gravity.BOTTOM
                    // Assigning attributes back is what applies the edited width, height and
                    // gravity to the window.
                    window.attributes = layoutParams
                }

                // Lifts the tip text above the soft keyboard while the keyboard is open.
                rootView.viewTreeObserver.addOnGlobalLayoutListener(
                    KeyboardLayoutListener(tvTip, rootView)
                )
                // A back press or a tap outside also closes the sheet, and neither runs the
                // callback.
                dialog.setCanceledOnTouchOutside(true)
                dialog.setCancelable(true)
                // Shown last, so the listeners, content and window size are all in place first.
                dialog.show()
                return
            }

            // Kind 1: target is the ClockActivity and payload is the ClockSucceedData of the task
            // just clocked in. It shows the success dialog, then records the clock-in time and
            // updates the task's views.
            1 -> {
                val activity = target as ClockActivity
                val data = payload as ClockSucceedData
                // A null title leaves only the suffix; title "X" gives "X打卡成功".
                val title = data.title ?: ""
                val dialog = TranslucentDialog(activity)
                // With no parent and attachToRoot false, the inflated root itself is returned for
                // the dialog to use.
                val rootView = activity.layoutInflater
                    .inflate(R.layout.dialog_clock_succeed, null, false)
                // missingId always names the first required view not yet found, so the exception
                // below reports exactly which one is absent from the layout.
                var missingId = R.id.must_ad_fl
                // findChildViewById searches rootView's children, and each later lookup runs only
                // after the earlier view was found.
                val adContainer = ViewBindings.findChildViewById<FrameLayout>(rootView, R.id.must_ad_fl)
                if (adContainer != null) {
                    missingId = R.id.must_content_tv
                    val contentView = ViewBindings.findChildViewById<TextView>(rootView, R.id.must_content_tv)
                    if (contentView != null) {
                        missingId = R.id.must_ok_any
                        val okView = ViewBindings.findChildViewById<ShapeTextView>(rootView, R.id.must_ok_any)
                        if (okView != null) {
                            // The layout root must be a FrameLayout, or this cast throws.
                            val dialogRoot = rootView as FrameLayout
                            contentView.text = title + "打卡成功"
                            // OK closes the dialog through DismissClickListener, whose index
                            // argument has no effect. 200 is the delay setClickListenerWithDelay
                            // receives.
                            setClickListenerWithDelay(200L, okView, DismissClickListener(dialog, 7))
                            // The ad is requested into its container before the dialog is shown.
                            AdHelper.loadAd(activity, adContainer)
                            dialog.setContentView(dialogRoot)
                            dialog.setCanceledOnTouchOutside(true)
                            dialog.setCancelable(true)
                            dialog.show()

                            // makes sure the lazily created view model exists
                            activity.viewModelLazy.value as ClockViewModel
                            // A null or empty clockId skips recording the time. The dialog is
                            // already showing either way.
                            val clockId = data.clockId ?: ""
                            if (clockId.isNotEmpty()) {
                                // MmkvStore takes the value before the key, here the current time
                                // in milliseconds stored under clockId.
                                MmkvStore.saveClockTime(System.currentTimeMillis(), clockId)
                            }
                            // Each view carried in data is optional and is touched only when
                            // present.
                            val actionView = data.actionView
                            if (actionView != null) {
                                // After clock-in, the task's button gets clockedClick, which only
                                // shows a toast.
                                setClickListenerWithDelay(200L, actionView, ClockTaskHandlers.clockedClick)
                            }
                            val hintView = data.hintView
                            if (hintView != null) {
                                hide(hintView)
                            }
                            val statusView = data.statusView
                            if (statusView != null) {
                                statusView.text = "已打卡"
                            }
                            return
                        }
                    }
                }
                // Reached only when a lookup returned null. getResourceName reports the id in its
                // full package:type/name form.
                throw NullPointerException(
                    "Missing required view with ID: " + rootView.resources.getResourceName(missingId)
                )
            }

            // Kind 2: target is the ItineraryHistoryFragment and payload is the record to delete,
            // matched against the adapter's pending items.
            2 -> {
                val fragment = target as ItineraryHistoryFragment
                val pendingItems = fragment.adapter.pendingItems
                val entity = payload as ItineraryDataEntity
                // Matches on createTime and takes the first hit. With no match, nothing is removed
                // and nothing is reloaded.
                val item = pendingItems
                    .firstOrNull { it.createTime == entity.createTime }
                if (item != null) {
                    // The position is read while the item is still in the list. After remove(),
                    // indexOf would return -1.
                    fragment.adapter.notifyItemRemoved(
                        fragment.adapter.pendingItems.indexOf(item)
                    )
                    fragment.adapter.pendingItems.remove(item)
                    // historyViewModel is lazy, so value creates it on first use. delete receives
                    // the matched list item, not the payload.
                    fragment.historyViewModel.value.delete(item)
                    // loadHistory is called last, after the row is gone from the adapter's list.
                    fragment.loadHistory()
                }
                return
            }

            // Same steps as kind 2, against the home fragment's adapter and view model.
            3 -> {
                // Kind 3: target is the ItineraryHomeFragment and payload is the record to delete.
                val fragment = target as ItineraryHomeFragment
                val pendingItems = fragment.adapter.pendingItems
                val entity = payload as ItineraryDataEntity
                val item = pendingItems
                    .firstOrNull { it.createTime == entity.createTime }
                if (item != null) {
                    fragment.adapter.notifyItemRemoved(
                        fragment.adapter.pendingItems.indexOf(item)
                    )
                    fragment.adapter.pendingItems.remove(item)
                    // As in kind 2, the matched item, not the payload, is passed to delete.
                    fragment.viewModel.value.delete(item)
                    // loadData takes the place that loadHistory has in kind 2.
                    fragment.loadData()
                }
                return
            }

            // Kind 4: target is the KnowledgeFragment and payload is the text shown in the
            // knowledge dialog.
            4 -> {
                val fragment = target as KnowledgeFragment
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached.
                showKnowledgeDialog(fragment.requireContext(), payload as String)
                return
            }

            // Kind 5: target is the MainFragment and payload is the view to hide once the sport
            // has started.
            5 -> {
                val fragment = target as MainFragment
                // The sport state is refreshed before the view is hidden and the toast is shown.
                fragment.refreshSportState()
                hide(payload as View)
                com.bumptech.glide.UiHelpers.toast(fragment, "运动已开始")
                return
            }

            // Kind 6: target is the PlanFragment and payload is the PlanTypeEntity to remove. The
            // plan type list and the plan time list are updated independently.
            6 -> {
                val fragment = target as PlanFragment
                val planType = payload as PlanTypeEntity

                // Plan types are matched by text and only the first match is removed. A null list
                // means there is nothing to change.
                val planTypes = PlanStore.loadPlanTypes()
                if (planTypes != null) {
                    // Edits a copy, so the list PlanStore returned is left untouched.
                    val mutableList = planTypes.toMutableList()
                    val toRemove = mutableList.firstOrNull { it.text == planType.text }
                    if (toRemove != null) {
                        mutableList.remove(toRemove)
                        // The MMKV instance is fetched only when there is a change to write.
                        val mmkv = PlanStore.mmkv()
                        // Stays empty if toJson returns null or throws.
                        var json = ""
                        try {
                            val serialized = JsonUtils.toJson(mutableList)
                            if (serialized != null) {
                                json = serialized
                            }
                        } catch (e: Exception) {
                            // a failed serialization stores an empty value
                        }
                        // Written only when an entry was actually removed. This overwrites the
                        // stored list under this key.
                        mmkv.encode("key_plan_type_list", json)
                    }
                }

                // Plan times are matched by sportName against the plan type's text. Load and save
                // both use 6, so keep them in step.
                val sportName = planType.text
                // A plan time can be removed even when no plan type matched above, since the two
                // lookups do not depend on each other.
                val planTimes = PlanStore.loadPlanTimes(6)
                if (planTimes != null) {
                    val mutableList = planTimes.toMutableList()
                    val toRemove = mutableList.firstOrNull { it.sportName == sportName }
                    if (toRemove != null) {
                        mutableList.remove(toRemove)
                        PlanStore.savePlanTimes(6, mutableList)
                    }
                }

                // Refreshes even when neither list changed.
                fragment.refreshPlans()
                return
            }

            // Kind 7: target is the SportsAdState and payload is the SportsDataRecordAdapter that
            // shows its ad.
            7 -> {
                val state = target as SportsAdState
                val adapter = payload as SportsDataRecordAdapter
                // Clears the ad and the loading flags on both the state and the adapter together.
                state.ad = null
                state.loading = false
                adapter.adLoading = false
                return
            }

            else -> {}
        }
    }
}
