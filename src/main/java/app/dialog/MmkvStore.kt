/*
 * Key-value helpers over the default MMKV instance, which opens lazily on first use. Each call
 * picks its MMKV method by the runtime type of the value.
 */
package app.dialog

import com.tencent.mmkv.MMKV

object MmkvStore {

    private val mmkvLazy by lazy(MmkvSupplier.mmkvSupplier)

    fun getMmkv() = mmkvLazy as MMKV


    /**
     * Only String, Int, Boolean and Long values are written, and any other type is ignored.
     */
    fun put(value: Any, key: String) {
        when (value) {
            is String -> getMmkv().encode(key, value)
            is Int -> getMmkv().encode(key, value)
            is Boolean -> getMmkv().encode(key, value)
            is Long -> getMmkv().encode(key, value)
            else -> {}
        }
    }


    /**
     * The default's type selects the decoder: get(0, key) reads an Int and get(0L, key) a Long.
     * Unsupported types return the default.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(default: T, key: String): T = when (default) {
        is String -> getMmkv().decodeString(key, default) ?: default
        is Int -> getMmkv().decodeInt(key, default)
        is Boolean -> getMmkv().decodeBool(key, default)
        is Long -> getMmkv().decodeLong(key, default)
        else -> default
    } as T

    fun delete(key: String) {
        getMmkv().removeValueForKey(key)
    }

    /** Keeps the time of the last clock-in of [clockId], in milliseconds, under that id. */
    fun saveClockTime(millis: Long, clockId: String) {
        put(millis, clockId)
    }

}
