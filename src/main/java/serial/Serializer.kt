/*
 * One shared Gson instance turns any value into JSON text, and null gives the text "null".
 */
package serial

import com.google.gson.Gson

/** JSON of a value, as the app stores lists in MMKV. */
object Serializer {
    private val gson = Gson()

    fun serialize(value: Any?): String = gson.toJson(value)
}
