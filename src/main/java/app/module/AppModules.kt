/*
 * Exposes the seven Koin modules under fixed names. Each getter reads the matching RequestParams
 * module on every access and caches nothing.
 */
package app.module

import org.koin.core.module.Module

/** The modules ModuleBuilder's root module includes (built in RequestParams). */
object AppModules {
    val dataModule: Module get() = RequestParams.dataModule
    val imageModule: Module get() = RequestParams.imageModule
    val scopeModule: Module get() = RequestParams.scopeModule
    val factoryModule: Module get() = RequestParams.factoryModule
    val networkModule: Module get() = RequestParams.networkModule
    val serviceModule: Module get() = RequestParams.serviceModule
    val viewModelModule: Module get() = RequestParams.viewModelModule
}
