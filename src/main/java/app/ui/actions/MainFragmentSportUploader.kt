/*
 * Reads today's steps and sends them, with the fixed arguments "0", "3", "0" and "0", through
 * MainFragment's sport view model.
 */
package app.ui.actions

import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.main.MainFragment

/** Sends today's step count from MainFragment; the answer is not shown. */
class MainFragmentSportUploader(private val fragment: MainFragment) {
    suspend fun run() {
        val steps = AppUtils.getTodayStepNumber()
        fragment.sportViewModel.value.uploadSport("0", "3", steps.toString(), "0", "0")
    }
}
