/*
 * Click listener that opens one life-skill dialog; the clicked view is ignored and the fragment
 * supplies the context.
 */
package app.sport.actions

import android.view.View
import app.dialog.showLifeSkillDialog
import androidx.fragment.app.Fragment

/** A skill card: shows life-skill dialog [index] (0 to 4). */
class SportSkillClickListener(
    private val fragment: Fragment,
    private val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) = showLifeSkillDialog(index, fragment.requireContext())
}
