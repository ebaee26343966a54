/*
 * Serializes an outgoing value into a JSON request body. The Gson type adapter writes through a
 * UTF-8 writer into an in-memory okio buffer, and those bytes become the body with a JSON UTF-8
 * media type.
 */
package app.convert

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import retrofit2.Converter
import java.io.IOException
import java.io.OutputStreamWriter

class GsonRequestBodyConverter<T : Any>(
        private val gson: Gson,
        private val adapter: TypeAdapter<T>,
) : Converter<T, RequestBody> {

    @Throws(IOException::class)
    override fun convert(value: T): RequestBody {
        val buffer = Buffer()
        val writer = OutputStreamWriter(buffer.outputStream(), Charsets.UTF_8)
        val jsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the writer into the buffer; reading the buffer before this would drop
        // pending characters.
        jsonWriter.close()
        return buffer.readByteString().toRequestBody(JSON_MEDIA_TYPE)
    }

    companion object {
        private val JSON_MEDIA_TYPE = "application/json; charset=UTF-8".toMediaType()
    }
}
