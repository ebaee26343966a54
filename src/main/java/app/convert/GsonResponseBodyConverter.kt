/*
 * Parses a response body into a value with a Gson type adapter. With no key, the character stream
 * is read directly. Otherwise the whole body is read as text, passed with the key to
 * AppHelpers.decrypt, and the result is parsed. Both paths reject trailing content after the
 * value.
 */
package app.convert

import com.bumptech.glide.AppHelpers
import com.google.gson.Gson
import com.google.gson.JsonIOException
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonToken
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException

class GsonResponseBodyConverter<T : Any>(
        private val gson: Gson, private val adapter: TypeAdapter<T>,
        private val key: String?,
        val requestType: Int
) : Converter<ResponseBody, T> {

    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        value.use {
            if (key.isNullOrEmpty()) {
                val jsonReader = gson.newJsonReader(it.charStream())
                return adapter.read(jsonReader).apply {
                    // Anything left other than end of document, for example a second object after
                    // the first, raises JsonIOException.
                    val end = jsonReader.peek() == JsonToken.END_DOCUMENT
                    if (!end) {
                        throw JsonIOException("JSON document was not fully consumed.")
                    }
                }
            }
            val text = it.string()
            // Transform the body with the key; fall back to the raw text when that yields nothing
            val converted = AppHelpers.decrypt(text, key)
            // A null or empty result from decrypt means the untouched text is parsed.
            val json = if (converted.isNullOrEmpty()) text else converted
            val jsonReader = gson.newJsonReader(json.reader())
            return adapter.read(jsonReader).apply {
                val end = jsonReader.peek() == JsonToken.END_DOCUMENT
                if (!end) {
                    throw JsonIOException("JSON document was not fully consumed.")
                }
            }
        }
    }
}
