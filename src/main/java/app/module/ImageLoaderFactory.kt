/*
 * A Koin factory function that builds the Coil image loader from the container's Context and
 * OkHttpClient, with GIF and SVG decoding added.
 */
package app.module

import android.content.Context
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.SvgDecoder
import okhttp3.OkHttpClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ImageLoaderFactory : (Scope, ParametersHolder) -> ImageLoader {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ImageLoader {
        // The loader reuses the container's OkHttpClient, so image requests share its
        // configuration.
        val client = scope.get<OkHttpClient>()
        // Hardware bitmaps are turned off and the crossfade lasts 10 ms.
        return ImageLoader.Builder(scope.get<Context>())
                .okHttpClient(client)
                .components {
                    // These decoders let the loader handle animated GIFs and SVG files as well as
                    // its default formats.
                    add(GifDecoder.Factory())
                    add(SvgDecoder.Factory())
                }
                .allowHardware(false)
                .crossfade(10)
                .build()
    }
}
