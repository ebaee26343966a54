/*
 * Plugs Gson into Retrofit: for each body type Retrofit asks about, it fetches Gson's adapter for
 * that type and wraps it in a request or response converter.
 */
package app.convert

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

/** JSON bodies through [GsonRequestBodyConverter]; answers through [GsonResponseBodyConverter] with [key]. */
class GsonConverterFactory(private val gson: Gson, private val key: String?) : Converter.Factory() {

    @Suppress("UNCHECKED_CAST")
    override fun responseBodyConverter(type: Type, annotations: Array<out Annotation>, retrofit: Retrofit): Converter<ResponseBody, *> {
        // Cast to TypeAdapter<Any> because Retrofit supplies the type only as a reflective Type.
        val adapter = gson.getAdapter(TypeToken.get(type)) as com.google.gson.TypeAdapter<Any>
        // Both methods always return a converter, so Retrofit stops at this factory and converter
        // factories added after it are never asked about bodies.
        return GsonResponseBodyConverter(gson, adapter, key, 0)
    }

    @Suppress("UNCHECKED_CAST")
    override fun requestBodyConverter(
        type: Type,
        parameterAnnotations: Array<out Annotation>,
        methodAnnotations: Array<out Annotation>,
        retrofit: Retrofit,
    ): Converter<*, RequestBody> {
        val adapter = gson.getAdapter(TypeToken.get(type)) as com.google.gson.TypeAdapter<Any>
        return GsonRequestBodyConverter(gson, adapter)
    }
}
