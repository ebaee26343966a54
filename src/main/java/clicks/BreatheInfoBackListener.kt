/*
 * Closes a breathing info page when its back icon is clicked.
 */
package clicks

import android.app.Activity
import android.view.View

/**
 * Back icons of the breathing info pages, by [code]: 17 the benefits page, 18 the questions
 * page; both close their page.
 */
class BreatheInfoBackListener(
    private val activity: Activity,
    private val code: Int,
) : (View) -> Unit {

    override fun invoke(view: View) {
        when (code) {
            // Any other code makes the click do nothing.
            17, 18 -> activity.finish()
        }
    }
}
