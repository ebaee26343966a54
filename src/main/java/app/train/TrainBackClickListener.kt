/*
 * Click handler that finishes the given TrainActivity. Both mode branches do the same thing, so
 * mode does not change the outcome.
 */
package app.train

import android.view.View
import com.dalbenix.nhealthywalk.ui.train.TrainActivity

class TrainBackClickListener(private val activity: TrainActivity, private val mode: Int) : (View) -> Unit {

    override fun invoke(view: View) {
        when (mode) {
            0 -> {
                activity.finish()
            }
            else -> {
                activity.finish()
            }
        }
    }
}
