/*
 * Offers three ways to back a Kotlin property with MMKV: ConfigLookup stores under an explicit
 * key, while PropertyDelegates and ConfigDelegate store under the property's own name. The store
 * is fetched through the cache lambda on every get and set rather than held, so each access uses
 * whatever store the lambda returns at that moment.
 */
package prefs

import com.tencent.mmkv.MMKV
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/** Properties stored in an MMKV store that [cache] gives. */
object ConfigLookup {
    /** A String under [key], [default] when unset. */
    fun lookup(default: String, key: String, cache: () -> MMKV): ReadWriteProperty<Any?, String> =
        object : ReadWriteProperty<Any?, String> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): String =
                cache().decodeString(key, default) ?: default

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
                cache().encode(key, value)
            }
        }
}

/** Properties stored under their own name. */
object PropertyDelegates {
    fun boolean(cache: () -> MMKV, default: Boolean = false): ReadWriteProperty<Any?, Boolean> =
        ConfigDelegate(cache, default)

    fun string(cache: () -> MMKV, default: String = ""): ReadWriteProperty<Any?, String> =
        object : ReadWriteProperty<Any?, String> {
            override fun getValue(thisRef: Any?, property: KProperty<*>): String =
                cache().decodeString(property.name, default) ?: default

            override fun setValue(thisRef: Any?, property: KProperty<*>, value: String) {
                cache().encode(property.name, value)
            }
        }
}

/** A Boolean stored under the property's name. */
class ConfigDelegate(private val cache: () -> MMKV, private val default: Boolean) : ReadWriteProperty<Any?, Boolean> {
    override fun getValue(thisRef: Any?, property: KProperty<*>): Boolean =
        cache().decodeBool(property.name, default)

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: Boolean) {
        cache().encode(property.name, value)
    }
}
