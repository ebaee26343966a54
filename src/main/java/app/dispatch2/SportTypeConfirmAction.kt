/*
 * Applies a sport type chosen in ToolFragment's dialog: it maps the picker index to the fragment's
 * type, refreshes the target distance, then shows the name.
 */
package app.dispatch2

import com.dalbenix.nhealthywalk.ui.tool.ToolFragment

/**
 * Kind 8: the sport type confirmed in ToolFragment's type dialog (0 户外跑, 1 目标跑, and its
 * name). 户外跑 is a free run (sport type 1); 目标跑 runs to the target distance (type 2).
 */
class SportTypeConfirmAction(private val target: Any, private val kind: Int) : (Int, String) -> Unit {
    override fun invoke(type: Int, name: String) {
        val fragment = target as ToolFragment
        // Any index other than 0 maps to type 2.
        fragment.sportType = if (type == 0) 1 else 2
        ToolFragment.applyTargetDistance(fragment)
        fragment.binding.tvSportType.text = name
    }
}
