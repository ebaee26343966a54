/*
 * Building the view and starting its progress are two separate calls.
 */
package splash

import android.content.Context
import android.view.View

/** Builds a splash screen's view and runs its progress bar. */
interface SplashViewProvider {
    fun createView(context: Context): View
    fun startProgressAnimation()
}
