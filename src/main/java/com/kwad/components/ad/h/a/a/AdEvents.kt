/*
 * Stateless static helpers that build two-entry SparseArray event payloads and write event log
 * lines under the "AdEvent" tag through AppLogger.
 */
package com.kwad.components.ad.h.a.a

import android.util.SparseArray
import app.dialog2.AppLogger

/**
 * The app's ad-event helpers: event arrays for the mediation callbacks and their log line.
 */
object AdEvents {

    /** An event array holding [value1] under [key1] and [value2] under [key2]. */
    @JvmStatic
    fun eventOf(key1: Int, value1: Any?, key2: Int, value2: Any?): SparseArray<Any?> {
        val event = SparseArray<Any?>(2)
        event.put(key1, value1)
        // If key1 equals key2, the second put overwrites the first, and the array holds one entry.
        event.put(key2, value2)
        return event
    }

    /** Logs [message] followed by [value]. */
    @JvmStatic
    fun log(message: String, value: Any?) {
        AppLogger.log("AdEvent", message + value)
    }
}
