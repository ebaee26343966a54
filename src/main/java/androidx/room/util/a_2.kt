package androidx.room.util

import androidx.annotation.DimenRes
import com.bumptech.glide.d

/**
 * The app's resource and text helpers (placed in this package by the build).
 */
object a_2 {

    /** A dimension resource as a text size in sp, for `TextView.textSize`. */
    @JvmStatic
    fun a(@DimenRes id: Int): Float {
        val resources = d.d0().resources
        return resources.getDimension(id) / resources.displayMetrics.scaledDensity
    }

    /** A dimension resource in whole pixels. */
    @JvmStatic
    fun b(@DimenRes id: Int): Int = d.d0().resources.getDimensionPixelSize(id)

    /** [text] followed by [value]. */
    @JvmStatic
    fun n(text: String, value: Int): String = text + value
}
