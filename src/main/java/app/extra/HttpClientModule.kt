/*
 * Registers one shared OkHttpClient singleton in Koin, built around an Interceptor that must
 * itself be defined in the container.
 */
package app.extra

import okhttp3.OkHttpClient
import org.koin.core.module.Module
import org.koin.dsl.module
import java.util.concurrent.TimeUnit

/** The HTTP client the API and the image loader share: the signing interceptor, 15 s timeouts. */
object HttpClientModule {
    val module: Module = module {
        single {
            // If no okhttp3.Interceptor is registered, resolving this client fails on first use.
            OkHttpClient.Builder()
                .addInterceptor(get<okhttp3.Interceptor>())
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .writeTimeout(15, TimeUnit.SECONDS)
                .build()
        }
    }
}
