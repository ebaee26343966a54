/*
 * Converts dimension resources using the application context, and joins text with a number.
 */
package androidx.room.util

import androidx.annotation.DimenRes
import com.bumptech.glide.AppHelpers

/**
 * The app's resource and text helpers.
 */
object ResourceHelpers {

    /** A dimension resource as a text size in sp, for `TextView.textSize`. */
    @JvmStatic
    fun textSizeSp(@DimenRes id: Int): Float {
        val resources = AppHelpers.appContext().resources
        // Dividing pixels by scaledDensity gives sp: a 32 px dimension at scaledDensity 2 is 16.
        return resources.getDimension(id) / resources.displayMetrics.scaledDensity
    }

    /** A dimension resource in whole pixels. */
    @JvmStatic
    fun dimensionPx(@DimenRes id: Int): Int = AppHelpers.appContext().resources.getDimensionPixelSize(id)

    /** [text] followed by [value]. */
    @JvmStatic
    fun concat(text: String, value: Int): String = text + value
}
