/*
 * Tab click for SportFragment: kind 0 passes true to updateDistanceMode, any other kind passes
 * false and shows targetDistance.
 */
package app.sport.actions

import android.view.View
import com.dalbenix.nhealthywalk.databinding.FragmentSportBinding
import com.dalbenix.nhealthywalk.ui.sport.SportFragment

/** SportFragment's mode tabs: 0 free, 1 target. */
class SportTypeClick(
    private val fragment: SportFragment,
    private val binding: FragmentSportBinding,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        fragment.updateDistanceMode(kind == 0)
        // The free tab leaves the distance text as it was.
        if (kind != 0) binding.tvTargetDistance.text = fragment.targetDistance
    }
}
