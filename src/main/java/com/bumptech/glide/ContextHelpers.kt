/*
 * Gathers size, permission, text and colour helpers that read the application context stored at
 * startup.
 */
package com.bumptech.glide

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Color
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.common.AppContext

/** Units, permissions, text and colour helpers, and the application context. */
object ContextHelpers {
    /** dp to px, rounded. */
    fun dpToPx(dp: Int): Int = (dp * AppContext.context.resources.displayMetrics.density + 0.5f).toInt()

    /**
     * Adding 0.5 before truncating rounds to the nearest pixel. For example, 10 dp at density 2.75
     * gives 27.5 + 0.5, which becomes 28.
     */
    fun dpToPx(dp: Float): Int = (dp * AppContext.context.resources.displayMetrics.density + 0.5f).toInt()

    fun hasPermission(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED

    fun setText(view: TextView, text: CharSequence?) {
        // A null text clears the view.
        view.text = text ?: ""
    }

    /**
     * A name or hex form that Color cannot parse throws IllegalArgumentException.
     */
    fun parseColor(color: String?): Int = Color.parseColor(color)

    fun appContext(): Context = AppContext.context
}
