/*
 * Dispatches the main screen's clicks and callbacks by the kind fixed at construction, so one
 * class serves as a click handler, an ad callback and a picker callback. invoke treats kinds 5, 7,
 * 9 and 15 as results and every other kind as a click, which it casts to View, so a click kind
 * must always be invoked with a View. Clicks that need an ad pass a fresh MainClickAction of the
 * matching result kind as the failure callback. That way the page opens whether or not the ad
 * showed.
 */
package actions

import ads.AdHelper
import android.content.Intent
import android.view.View
import app.common.hide
import app.common.show
import app.dialog.MmkvStore
import app.dialog.showReviseTargetCountDialog
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.clock.SportClockActivity
import com.dalbenix.nhealthywalk.ui.clock.WaterClockActivity
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.sport.HomeAnalysisFragment

/**
 * MainFragment's clicks and their follow-ups, by [kind]. Clicks: 1 folds or unfolds the sport
 * list, 2 more sports, 3 revise the target, 4 get the step count, 6 sport clock-in, 8 health
 * analysis, 10 water clock-in, 11-13 the three recommended sports, 14 the banner. 6, 8 and 10 show
 * an ad first; its result comes back as kind 5, 7 or 9 (an Int; negative when no ad showed) and
 * the page opens either way. Kind 15 receives the new target from the target picker.
 */
class MainClickAction(private val fragment: MainFragment, private val kind: Int) : (Any?) -> Unit {

    override fun invoke(arg: Any?) {
        when (kind) {
            5, 7, 9 -> open(kind)
            15 -> {
                // The picker's value may arrive as any Number and is stored as an Int.
                // updateSteps(0) then redraws the figures against the new target.
                MmkvStore.put((arg as Number).toInt(), "TargetCount")
                fragment.updateSteps(0)
            }
            else -> onClick(arg as View)
        }
    }

    private fun onClick(view: View) {
        val context = fragment.requireContext()
        when (kind) {
            1 -> {
                val more = fragment.binding.root.findViewById<View>(R.id.ll_main_sport4)
                // The current visibility decides the direction, so repeated clicks alternate, and
                // the label text follows the new state.
                if (more.visibility == View.VISIBLE) {
                    hide(more)
                    fragment.binding.tvFold.text = "展开"
                } else {
                    show(more)
                    fragment.binding.tvFold.text = "收起"
                }
            }
            2 -> StubActivity.start(context, SportCenterFragment::class.java.name, null)
            3 -> showReviseTargetCountDialog(context, MainClickAction(fragment, 15))
            4 -> fragment.checkPermission()
            // Once the user has clocked in, the ad is skipped and the clock page opens directly.
            6 -> if (fragment.isClockIn) {
                open(5)
            } else {
                AdHelper.showAd(fragment.requireActivity(), onShown = { open(5) }, onClosed = MainClickAction(fragment, 5))
            }
            8 -> AdHelper.showAd(fragment.requireActivity(), onShown = { open(7) }, onClosed = MainClickAction(fragment, 7))
            10 -> AdHelper.showAd(fragment.requireActivity(), onShown = { open(9) }, onClosed = MainClickAction(fragment, 9))
            11 -> openSport(fragment.sportUrl1, "健走")
            12 -> openSport(fragment.sportUrl2, "跑步")
            13 -> openSport(fragment.sportUrl3, "骑行")
            else -> openSport(fragment.sportUrl1, "")
        }
    }

    private fun open(kind: Int) {
        // open can run after an ad, when the fragment may no longer be attached. In that case
        // context is null and nothing opens.
        val context = fragment.context ?: return
        when (kind) {
            5 -> SportClockActivity.startActivity(context, !fragment.isClockIn)
            7 -> StubActivity.start(context, HomeAnalysisFragment::class.java.name, null)
            else -> context.startActivity(Intent(context, WaterClockActivity::class.java))
        }
    }

    private fun openSport(url: String?, title: String) {
        // A null or empty URL ignores the click. Unknown kinds reach the else branch, which uses
        // sportUrl1 with an empty title.
        if (url.isNullOrEmpty()) return
        val context = fragment.requireContext()
        context.startActivity(
            Intent(context, SimpleBrowserActivity::class.java).putExtra("url", url).putExtra("title", title)
        )
    }
}
