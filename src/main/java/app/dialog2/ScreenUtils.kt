/*
 * Screen helpers that read a density once, a screen height, a status bar height and a
 * parent-removal step. Both height methods branch on FeatureFlags.fullScreenEnabled, and
 * getStatusBarHeight returns 0 whenever no resource is found.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.view.ViewParent

object ScreenUtils {
    /**
     * Read once from system resources when the object first loads, not from any given context.
     */
    val density: Float = Resources.getSystem().displayMetrics.density

    fun getScreenHeight(context: Context): Int {
        val displayMetrics = context.getResources().getDisplayMetrics()

        var screenHeight = displayMetrics.heightPixels
        // The navigation bar height is added only when the flag is on and the global setting is
        // nonzero. For example, 2200 plus a 130 px bar gives 2330, and with no bar dimen 1 is
        // subtracted instead.
        if (FeatureFlags.fullScreenEnabled.get()) {
            val fsg = Settings.Global.getInt(context.getContentResolver(), "force_fsg_nav_bar", 0)
            if (fsg != 0) {
                val resourceId = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android")
                if (resourceId > 0) {
                    screenHeight += context.getResources().getDimensionPixelSize(resourceId)
                } else {
                    screenHeight -= 1
                }
            }
        }
        return screenHeight
    }

    fun removeFromParent(view: View) {
        val parent: ViewParent? = view.getParent()
        // Does nothing when the view has no parent or the parent is not a ViewGroup.
        if (parent is ViewGroup) {
            parent.removeView(view)
        }
    }

    fun getStatusBarHeight(context: Activity): Int {
        val featureEnabled = FeatureFlags.fullScreenEnabled.get()
        // With the flag on but no resource found, it returns 0 without trying the reflection path.
        if (featureEnabled) {
            val resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android")
            if (resourceId > 0) {
                return context.getResources().getDimensionPixelSize(resourceId)
            }
        } else {
            // Reads the static field, parses its string form as a resource id, and prints any
            // exception before falling through to 0.
            try {
                val clazz: Class<*> = Class.forName("com.android.internal.R\$dimen")
                val instance = clazz.getDeclaredConstructor().newInstance()
                val field = clazz.getField("status_bar_height")
                val fieldValue = field?.get(instance)
                val resourceIdFromField = Integer.parseInt(fieldValue.toString())
                if (resourceIdFromField > 0) {
                    return context.getResources().getDimensionPixelSize(resourceIdFromField)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        return 0
    }
}
