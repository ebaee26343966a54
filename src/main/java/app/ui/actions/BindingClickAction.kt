/*
 * Forwards a click to the binding's tvSetDistance, so that view's own click listener runs.
 */
package app.ui.actions

import android.view.View
import androidx.viewbinding.ViewBinding
import com.dalbenix.nhealthywalk.databinding.ActivitySportCatalogBinding
import com.dalbenix.nhealthywalk.databinding.FragmentSportBinding

/**
 * A tap on a shown target distance opens the target setting, as its "set distance" button does:
 * kind 9 on SportCatalogActivity's binding, 11 on SportFragment's.
 */
class BindingClickAction(
    private val binding: ViewBinding,
    private val kind: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (kind) {
            // The binding is cast by kind: 9 expects ActivitySportCatalogBinding and every other
            // kind FragmentSportBinding, and a mismatch throws ClassCastException.
            9 -> (binding as ActivitySportCatalogBinding).tvSetDistance.performClick()
            else -> (binding as FragmentSportBinding).tvSetDistance.performClick()
        }
    }
}
