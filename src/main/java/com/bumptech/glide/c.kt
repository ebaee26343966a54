package com.bumptech.glide

import android.text.TextUtils
import android.util.Log

/** The app's logging and text checks, kept under the name its callers use. */
object c {
    @JvmStatic
    fun b(message: String?) {
        Log.d("HNCJLogger", message ?: "null")
    }

    fun m(text: CharSequence?): Boolean = TextUtils.isEmpty(text)
}
