/*
 * Writes debug logs under one fixed tag and checks text for emptiness.
 */
package com.bumptech.glide

import android.text.TextUtils
import android.util.Log

/** The app's debug log and text checks. */
object LogHelper {
    @JvmStatic
    fun log(message: String?) {
        // A null message is logged as the word "null".
        Log.d("HNCJLogger", message ?: "null")
    }

    /**
     * Null and zero-length text both count as empty.
     */
    fun isEmpty(text: CharSequence?): Boolean = TextUtils.isEmpty(text)
}
