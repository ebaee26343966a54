/*
 * Runs one of several delayed UI jobs chosen by kind; only kind 22 does work, and every other kind
 * falls through doing nothing.
 */
package androidx.constraintlayout.motion.widget

import android.app.Dialog
import androidx.fragment.app.Fragment

/**
 * The app's delayed UI jobs, run on the main thread.
 * [kind] picks the job:
 * - 22: the settings' "clear cache" job: empties the app's cache folder, then closes the
 *   progress dialog [first] shown by the fragment [second].
 * Kinds 17, 18, 19 and 23 are the timer ticks of DispatchTask (opcodes 0, 3, 14 and 16), which no
 * screen schedules; they do nothing.
 */
class DelayedUiJob(private val kind: Int, private val first: Any, private val second: Any) : Runnable {

    override fun run() {
        when (kind) {
            22 -> {
                val dialog = first as Dialog
                val fragment = second as Fragment
                // With the fragment detached, context is null and nothing is deleted, yet the
                // dialog still closes; cacheDir itself stays and only its entries go.
                fragment.context?.cacheDir?.listFiles()?.forEach { it.deleteRecursively() }
                if (dialog.isShowing) dialog.dismiss()
            }
        }
    }
}
