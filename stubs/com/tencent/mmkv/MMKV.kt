// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV): its native library does not load on the JVM,
// so each store is a SharedPreferences file ("mmkv_<id>"). Only the members the app calls.
package com.tencent.mmkv

import android.content.Context
import android.content.SharedPreferences

class MMKV private constructor(private val mmapID: String) {

    // Looked up on each call, so a store held for the process life follows the running application.
    private val prefs: SharedPreferences
        get() = context().getSharedPreferences("mmkv_$mmapID", Context.MODE_PRIVATE)

    fun encode(key: String, value: String?): Boolean {
        prefs.edit().putString(key, value).apply()
        // Always true here, since apply() writes later, while MMKV returns whether its write
        // succeeded.
        return true
    }

    fun encode(key: String, value: Int): Boolean {
        prefs.edit().putInt(key, value).apply()
        return true
    }

    fun encode(key: String, value: Boolean): Boolean {
        prefs.edit().putBoolean(key, value).apply()
        return true
    }

    fun encode(key: String, value: Long): Boolean {
        prefs.edit().putLong(key, value).apply()
        return true
    }

    // A value stored under another type reads as the default, as MMKV never throws on a decode.
    fun decodeString(key: String): String? = decodeString(key, null)

    fun decodeString(key: String, defaultValue: String?): String? =
        prefs.all[key] as? String ?: defaultValue

    @JvmOverloads
    fun decodeInt(key: String, defaultValue: Int = 0): Int =
        (prefs.all[key] as? Number)?.toInt() ?: defaultValue

    @JvmOverloads
    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean =
        prefs.all[key] as? Boolean ?: defaultValue

    @JvmOverloads
    fun decodeLong(key: String, defaultValue: Long = 0L): Long =
        (prefs.all[key] as? Number)?.toLong() ?: defaultValue

    fun containsKey(key: String): Boolean = prefs.contains(key)

    fun removeValueForKey(key: String) {
        prefs.edit().remove(key).apply()
    }

    /** SharedPreferences.Editor-style removal, as MMKV offers it. */
    fun remove(key: String): MMKV {
        removeValueForKey(key)
        return this
    }

    companion object {
        private const val DEFAULT_ID = "mmkv.default"
        private var appContext: Context? = null

        /** Keeps the application context; returns the folder the stores live in. */
        @JvmStatic
        fun initialize(context: Context): String {
            appContext = context.applicationContext ?: context
            return appContext!!.filesDir.absolutePath + "/mmkv"
        }

        @JvmStatic
        fun defaultMMKV(): MMKV = mmkvWithID(DEFAULT_ID)

        /** The store is the running application's SharedPreferences file "mmkv_<id>". */
        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV = MMKV(mmapID).also { it.prefs }

        // The running application comes first, then the one given to initialize().
        private fun context(): Context = runCatching {
            // MMKV throws until initialize() has run, but this works without it whenever the
            // running application can be found through ActivityThread.
            Class.forName("android.app.ActivityThread").getMethod("currentApplication")
                .invoke(null) as Context?
        }.getOrNull() ?: appContext
        ?: throw IllegalStateException("You should Call MMKV.initialize() first.")
    }
}
