/*
 * Builds the intents that open the in-app browser and the fragment host, adding NEW_TASK whenever
 * the caller's context is not an Activity. It also formats second counts either as a clock text or
 * as value and unit pieces.
 */
package app.dialog2

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.buildDurationParts
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity
import com.dalbenix.nhealthywalk.ui.StubActivity
import java.util.Locale

/** Opens the app's web pages and fragment hosts; also writes time texts. */
object PageNavigator {

    /** Opens [url] in [SimpleBrowserActivity] under [title]. */
    fun openBrowser(context: Context, url: String?, title: String?) {
        val intent = Intent(context, SimpleBrowserActivity::class.java)
            .putExtra("url", url)
            .putExtra("title", title)
        // Starting an activity from a non-Activity context without NEW_TASK makes Android throw.
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /**
     * Opens the fragment class [clazz] in [StubActivity]; [block] fills the extras, which reach the
     * fragment as its arguments.
     */
    fun startFragment(context: Context, clazz: String, block: ((Bundle) -> Unit)? = null) {
        // block writes into the extras first. The "clazz" extra is added afterwards, so a value
        // for "clazz" set by the block is overwritten.
        val extras = Bundle()
        block?.invoke(extras)
        val intent = Intent(context, StubActivity::class.java)
            .putExtras(extras)
            .putExtra("clazz", clazz)
        if (context !is Activity) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        context.startActivity(intent)
    }

    /** Seconds as "mm:ss", e.g. 75 gives "01:15"; minutes grow past 59. */
    fun format(seconds: Int): String {
        // Negative input is clamped to 0; for example 3725 gives "62:05".
        val s = if (seconds < 0) 0 else seconds
        return String.format(Locale.CHINESE, "%02d:%02d", s / 60, s % 60)
    }

    /** Seconds as value and unit pairs, e.g. 90 gives "1分30秒". */
    fun formatDuration(totalSeconds: Int): CharSequence =
        buildDurationParts(totalSeconds).joinToString("") { "${it.value}${it.unit}" }
}
