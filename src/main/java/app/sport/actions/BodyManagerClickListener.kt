/*
 * Handles clicks on the body-manager screen: index 0 closes the activity, and every other index
 * opens the BMI screen on top of it.
 */
package app.sport.actions

import android.content.Intent
import android.view.View
import com.dalbenix.nhealthywalk.ui.sport.BodyManagerActivity
import com.dalbenix.nhealthywalk.ui.user.BmiActivity

class BodyManagerClickListener(
    private val activity: BodyManagerActivity,
    private val index: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (index) {
            0 -> activity.finish()
            else -> activity.startActivity(Intent(activity, BmiActivity::class.java))
        }
    }
}
