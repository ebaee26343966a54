/*
 * Dispatches on caseId: cases 0, 4, 6 and anything above 13 read the value as an int result, cases
 * 1–3, 5 and 7–12 read it as a clicked View, and 13 hides the ad container. Clicks in cases 2, 5
 * and 7 show an ad whose close callback is a new action with case 0, 4 or 6. That action opens the
 * target dialog, sport clock or BMI screen only on a negative result.
 */
package app.ui.actions

import ads.AdHelper
import android.content.Intent
import android.view.View
import breath.BreathType
import com.ralterix.android.tools.bmi.BMILibActivity
import com.dalbenix.nhealthywalk.dialog.StepDaysLineChatDialog
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity
import com.dalbenix.nhealthywalk.ui.clock.SportClockActivity
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment
import app.dialog.showReviseTargetCountDialog
import helper.PrefsStore
import app.common.hide

/**
 * Click and result callbacks of StepBreatheFragment, selected by caseId.
 */
class StepBreatheAction(val fragment: StepBreatheFragment, val caseId: Int) :
  (Any?) -> Unit {
  @Suppress("UNCHECKED_CAST", "DEPRECATION")
  override fun invoke(value: Any?) {
    when (caseId) {
      0, 4, 6 -> handleIntResult((value as Number).toInt())
      1, 2, 3, 5, in 7..12 -> handleClick(value as View)
      13 -> hide(fragment.binding.adContainer)
      else -> handleIntResult((value as Number).toInt())
    }

  }

  fun handleIntResult(result: Int) {
    when (caseId) {
      0 -> if (result < 0) showReviseTargetCountDialog(fragment.requireContext(), StepBreatheAction(fragment, 14))
      4 -> if (result < 0) SportClockActivity.startActivity(fragment.requireContext(), true)
      6 -> if (result < 0) BMILibActivity.startActivity(fragment.requireContext(), null, 0, true)
      else -> {
        // This branch runs for case 14, the callback passed to the target-count dialog; the result
        // is saved as is, so 8000 becomes the TargetCount preference before the target is
        // refreshed.
        PrefsStore.saveInt(result, "TargetCount")
        fragment.refreshStepTarget(0)
      }
    }
  }

  fun handleClick(view: View) {
    when (caseId) {
      1 -> TrainingRecordActivity.startActivity(fragment.requireContext())
      2 -> AdHelper.showAd(fragment.requireActivity(), onShown = StepBreatheAdShownTask(fragment, 0), onClosed = StepBreatheAction(fragment, 0))
      3 -> fragment.onStepTargetClick()
      // When not clocked in, the clock screen opens only after the ad closes with a negative
      // result; when already clocked in, it opens directly with no ad.
      5 -> if (!fragment.isClockIn) AdHelper.showAd(fragment.requireActivity(), onShown = StepBreatheAdShownTask(fragment, 1), onClosed = StepBreatheAction(fragment, 4))
             else fragment.startActivity(Intent(fragment.activity, SportClockActivity::class.java))
      7 -> AdHelper.showAd(fragment.requireActivity(), onShown = StepBreatheAdShownTask(fragment, 2), onClosed = StepBreatheAction(fragment, 6))
      8 -> StepDaysLineChatDialog().showDialog(fragment.childFragmentManager, null)
      9 -> StepBreatheFragment.startBreath(fragment, BreathType.CLEARMIND, "清空心目")
      10 -> StepBreatheFragment.startBreath(fragment, BreathType.RELAX, "放松")
      11 -> StepBreatheFragment.startBreath(fragment, BreathType.CALM, "平静")
      else -> StepBreatheFragment.startBreath(fragment, BreathType.ENERGY, "能量")
    }
  }

}
