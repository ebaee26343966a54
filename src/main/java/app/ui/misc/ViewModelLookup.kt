/*
 * Gets view models from an owner's store with a factory that asks Koin first.
 */
package app.ui.misc

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import org.koin.core.context.GlobalContext
import kotlin.reflect.KClass

/**
 * The view model of [type] kept in [owner]'s store, created through Koin when Koin defines it,
 * else with its no-argument constructor.
 */
object ViewModelLookup {
    fun <T : ViewModel> get(owner: ViewModelStoreOwner, type: KClass<T>): T =
        ViewModelProvider(owner, KoinFactory)[type.java]

    private object KoinFactory : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <V : ViewModel> create(modelClass: Class<V>): V {
            // getOrNull yields null both when Koin is not started and when it has no definition
            // for the class.
            val fromKoin = GlobalContext.getOrNull()?.getOrNull<Any>(modelClass.kotlin)
            // A class without a no-argument constructor makes getDeclaredConstructor throw
            // NoSuchMethodException.
            return (fromKoin ?: modelClass.getDeclaredConstructor().newInstance()) as V
        }
    }
}
