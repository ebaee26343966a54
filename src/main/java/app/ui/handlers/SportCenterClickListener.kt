/*
 * Maps a tapped tile on the sport centre screen to its action. Tile 0 opens the turntable page
 * hosted in StubActivity. Every other tile hands SportCenterFragment.launchDialog an action that
 * starts SportActivity for one sport type.
 */
package app.ui.handlers

import android.view.View
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.home.SportCenterFragment
import com.dalbenix.nhealthywalk.ui.tool.TurntableFragment

class SportCenterClickListener(
    private val fragment: SportCenterFragment,
    private val categoryId: Int
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (categoryId) {
            0 -> // 大转盘
                StubActivity.start(fragment.requireContext(), TurntableFragment::class.java.name, null)
            // Categories 1 to 5 map to type indices 0 to 4, and every other value, negatives
            // included, maps to 5; for example, category 3 gives index 2.
            1 -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 0))
            2 -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 1))
            3 -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 2))
            4 -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 3))
            5 -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 4))
            else -> SportCenterFragment.launchDialog(fragment, SportTypeLaunchAction(fragment, 5))
        }
    }
}
