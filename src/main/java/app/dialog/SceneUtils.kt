/*
 * Reports whether the step-counting permission is in place, and builds one Scene on first use that
 * reads the app's version name.
 */
package app.dialog

import android.Manifest
import android.os.Build
import app.common.AppContext
import com.bumptech.glide.ContextHelpers

/**
 * The step scene: whether step counting may run (ACTIVITY_RECOGNITION granted, or not needed
 * below Android 10), and the app's version for the policy links.
 */
object SceneUtils {

    class Scene {
        /** The app's version name; empty when it cannot be read. */
        fun getVersion(): String = try {
            val context = AppContext.context
            // A null versionName also gives an empty string.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
    }

    /**
     * Built on the first read of value and reused after that.
     */
    val lazyScene: Lazy<Scene> = lazy { Scene() }

    /**
     * Below Q this short-circuits to true without checking, since ACTIVITY_RECOGNITION is a
     * runtime permission only from Android 10.
     */
    fun isSceneReady(): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q ||
            ContextHelpers.hasPermission(AppContext.context, Manifest.permission.ACTIVITY_RECOGNITION)
}
