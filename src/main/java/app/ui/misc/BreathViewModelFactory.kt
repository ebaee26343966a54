/*
 * Supplies the breathing view model through ViewModelLookup, so every call for one activity
 * returns the single instance in its store, whatever kind is.
 */
package app.ui.misc

import androidx.activity.ComponentActivity
import com.dalbenix.nhealthywalk.ui.breath.BreathViewModel

/**
 * The breathing view model that the training (kind 6) and record (kind 7) screens read through a
 * lazy; kept in the activity's store.
 */
class BreathViewModelFactory(private val activity: ComponentActivity, private val kind: Int) : () -> BreathViewModel {
    override fun invoke(): BreathViewModel = ViewModelLookup.get(activity, BreathViewModel::class)
}
