/*
 * Handles home-fragment taps and ad arrival. The branch fixed at construction decides how invoke
 * casts its argument and which action runs.
 */
package app.sport.actions

import android.content.Intent
import android.view.View
import app.common.show
import ads.AdData
import com.dalbenix.nhealthywalk.ui.sport.HWHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.SportLogActivity

class HWHomeClickHandler(
    private val fragment: HWHomeFragment,
    private val branch: Int,
) : Function1<Any, Unit> {
    /**
     * Branches 0 to 5 expect a View and all others an AdData; a wrong argument type throws
     * ClassCastException.
     */
    override fun invoke(arg: Any) {
        when (branch) {
            0, 1, 2, 3, 4, 5 -> onHomeClick(arg as View)

            else -> onHomeClick(arg as AdData)
        }
    }

    fun onHomeClick(view: View) {
        when (branch) {
            0 -> fragment.startActivity(
                Intent(
                    fragment.activity,
                    SportLogActivity::class.java
                )
            )

            // Each entry passes a sport type number and a title to openSportList; branch 5 falls
            // to the else and opens type 4.
            1 -> HWHomeFragment.openSportList(fragment, 5, "骑行")
            2 -> HWHomeFragment.openSportList(fragment, 1, "户外跑")
            3 -> HWHomeFragment.openSportList(fragment, 2, "室内跑")
            4 -> HWHomeFragment.openSportList(fragment, 3, "健走")

            else -> HWHomeFragment.openSportList(fragment, 4, "徒步")
        }
    }

    // Shows the ad container once an ad has been delivered
    fun onHomeClick(ad: AdData) {
        show(fragment.binding.adContainer)
    }
}
