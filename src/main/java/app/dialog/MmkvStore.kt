package app.dialog

import com.tencent.mmkv.MMKV

object MmkvStore {

    /**
     * Built on first access by mmkvSupplier.
     */
    private val mmkvLazy by lazy(MmkvSupplier.mmkvSupplier)

    fun getMmkv() = mmkvLazy as MMKV


    /**
     * Types other than String, Int, Boolean and Long are silently skipped.
     */
    fun put(value: Any, key: String) {
        when (value) {
            is String -> getMmkv().l(key, value)
            is Int -> getMmkv().i(value, key)
            is Boolean -> getMmkv().m(key, value)
            is Long -> getMmkv().j(value, key)
            else -> {}
        }
    }


    /**
     * A null String result falls back to default; unsupported types return default unchanged.
     */
    fun get(default: Any, key: String): Any = when (default) {
        is String -> getMmkv().g(key, default) ?: default
        is Int -> getMmkv().d(default, key)
        is Boolean -> getMmkv().b(key, default)
        is Long -> getMmkv().e(default, key)
        else -> default
    }

    fun delete(key: String) {
        getMmkv().remove(key)
    }

}
