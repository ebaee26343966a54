/*
 * Labels wheel items by toString, with an empty label for null.
 */
package app.wheelview.adapter

import android.content.Context

/** Shows each wheel item as its text. */
class TextWheelAdapter(val context: Context) {
    fun getText(item: Any?): String = item?.toString() ?: ""
}
