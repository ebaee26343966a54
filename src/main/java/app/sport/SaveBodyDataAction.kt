/*
 * Two no-argument callbacks for BodyDataActivity's ad flow: one always saves the entered body
 * data, the other saves or closes depending on its mode.
 */
package app.sport

import com.dalbenix.nhealthywalk.ui.sport.BodyDataActivity

/** After the save ad closes: saves BodyDataActivity's values. */
class SaveBodyDataAction(private val activity: BodyDataActivity) : () -> Unit {
    override fun invoke() = activity.saveBodyData()
}

/** BodyDataActivity's other outcomes: mode 1 (the ad failed) saves all the same, 0 closes the page. */
class BodyDataActions(private val activity: BodyDataActivity, private val mode: Int) : () -> Unit {
    override fun invoke() {
        // Any mode other than 1, not just 0, finishes the activity.
        if (mode == 1) activity.saveBodyData() else activity.finish()
    }
}
