/*
 * Uploads today's step count through CsyzmHomeFragment's sport view model; neither result branch
 * does anything.
 */
package app.ui.actions

import apiresult.Failure
import apiresult.Success
import com.dalbenix.nhealthywalk.ui.main.CsyzmHomeFragment
import app.util2.AppUtils

class CsyzmHomeSportUploader(val fragment: CsyzmHomeFragment) {
  @Suppress("UNCHECKED_CAST")
  suspend fun load() {
    val todayStep = AppUtils.getTodayStepNumber()
    // Every argument is a fixed string except the step count, which is passed as text.
    val result = fragment.sportViewModel.value
        .uploadSport("0", "3", todayStep.toString(), "0", "0")
    when (result) {
      is Success -> { }
      is Failure -> { }
    }
  }
}
