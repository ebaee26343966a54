/*
 * Handles two kinds of event, chosen by kind: odd kinds 1, 3, 5 and 7 are view clicks, and even
 * kinds 0, 2, 4 and 6 are ad failure results. Each of those click kinds shows an ad. It passes
 * WaterNavigation 0 to 3 as the success callback and a new handler whose kind is one lower as
 * onFailure. That failure handler repeats the same action as the navigation, but only when the
 * result is negative. Any other click kind opens WaterKnowledgeActivity.
 */
package water

import android.content.Intent
import android.view.View

import androidx.lifecycle.lifecycleScope

import com.dalbenix.nhealthywalk.ui.clock.MedicineRemindActivity
import com.dalbenix.nhealthywalk.ui.clock.SitlongRemindActivity
import com.dalbenix.nhealthywalk.ui.clock.WaterRemindActivity
import com.dalbenix.nhealthywalk.ui.water.WaterFragment
import com.dalbenix.nhealthywalk.ui.water.WaterKnowledgeActivity

import ads.AdHelper

import kotlinx.coroutines.launch

/**
 * 点击事件与广告结果处理
 */
class WaterFragmentClickHandler(private val fragment: WaterFragment,
                                private val kind: Int,
                               ) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        when (kind) {
            // For even kinds the param must be a Number and for all other kinds a View, or the
            // cast throws ClassCastException.
            0, 2, 4, 6 -> onReminderResult((param as Number).toInt())
            else -> onClick(param as View)
        }
    }

    private fun onReminderResult(result: Int) {
        when (kind) {
            // Only negative results act; zero or positive results do nothing.
            0 -> if (result < 0) fragment.lifecycleScope.launch {
                loadDrinkWaterStatus(fragment)
            }
            2 -> if (result < 0) fragment.startActivity(
                Intent(fragment.activity, WaterRemindActivity::class.java)
            )
            4 -> if (result < 0) fragment.startActivity(
                Intent(fragment.activity, MedicineRemindActivity::class.java)
            )
            else -> if (result < 0) fragment.startActivity(
                Intent(fragment.activity, SitlongRemindActivity::class.java)
            )
        }
    }

    /**
     * Kind 1 shows the ad only when drinkStatus is 0. Any kind outside 1, 3, 5 and 7, such as 8,
     * falls to the knowledge screen.
     */
    private fun onClick(view: View) {
        when (kind) {
            1 -> {
                if (fragment.drinkStatus == 0) {
                    val activity = fragment.requireActivity()
                    AdHelper.showAd(
                        activity,
                        callback = WaterNavigation(fragment, 0),
                        onFailure = WaterFragmentClickHandler(fragment, 0)
                    )
                }
            }
            3 -> {
                AdHelper.showAd(fragment.requireActivity(), callback = WaterNavigation(fragment, 1),
                    onFailure = WaterFragmentClickHandler(fragment, 2))
            }
            5 -> {
                AdHelper.showAd(fragment.requireActivity(), callback = WaterNavigation(fragment, 2),
                    onFailure = WaterFragmentClickHandler(fragment, 4))
            }
            7 -> {
                AdHelper.showAd(fragment.requireActivity(), callback = WaterNavigation(fragment, 3),
                    onFailure = WaterFragmentClickHandler(fragment, 6))
            }
            else -> fragment.startActivity(Intent(fragment.activity, WaterKnowledgeActivity::class.java))
        }
    }
}
