/*
 * Sets up the activity's status bar in one ImmersionBar chain, and nothing takes effect until
 * init() runs at the end.
 */
package systembar

import android.app.Activity
import com.gyf.immersionbar.ImmersionBar

object SystemBarHelper {
    /** A white status bar with dark icons; the content starts below it. */
    fun setup(activity: Activity) {
        ImmersionBar.with(activity)
            .statusBarColor(android.R.color.white)
            .statusBarDarkFont(true)
            .fitsSystemWindows(true)
            .init()
    }
}
