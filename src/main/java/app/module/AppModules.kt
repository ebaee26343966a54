package app.module

import org.koin.core.module.Module

/** The modules ModuleBuilder's root module includes (built in RequestParams). */
object AppModules {
    val dataModule: Module get() = RequestParams.headerConfig
    val imageModule: Module get() = RequestParams.plainConfig
    val scopeModule: Module get() = RequestParams.encryptConfig
    val factoryModule: Module get() = RequestParams.deviceConfig
    val networkModule: Module get() = RequestParams.tokenConfig
    val serviceModule: Module get() = RequestParams.channelConfig
    val viewModelModule: Module get() = RequestParams.versionConfig
}

/** The interceptor that signs and encrypts each request. */
typealias InterceptorFactory = SignatureInterceptorFactory
