/*
 * Uploads today's step count through a SportViewModel looked up for MainActivity.
 */
package app.ui.actions

import app.ui.misc.ViewModelLookup
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.dalbenix.nhealthywalk.ui.sport.SportViewModel

/** MainActivity's periodic job: sends today's step count; the answer is not shown. */
class MainActivitySportUploader(private val activity: MainActivity) {
    suspend fun run() {
        val steps = AppUtils.getTodayStepNumber()
        // The view model is fetched through ViewModelLookup on every run, and the returned value
        // is not used.
        ViewModelLookup.get(activity, SportViewModel::class).uploadSport("0", "3", steps.toString(), "0", "0")
    }
}
