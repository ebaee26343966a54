package com.bumptech.glide

import android.content.Context
import android.util.TypedValue
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.DialogFragment
import app.common.AppContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The app's small helpers, kept under the names its callers use. */
object d {
    /** The application context, for resources and colours. */
    fun d0(): Context = AppContext.context

    suspend fun <T> F(flow: Flow<T>, collector: FlowCollector<T>) = flow.collect(collector)

    fun <T> Q0(block: () -> T): T = block()

    /** The pixel size of a dimension attribute of the context's theme; 0 when it is not set. */
    fun g0(attr: Int, context: Context): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return 0
        return TypedValue.complexToDimensionPixelSize(value.data, context.resources.displayMetrics)
    }

    /** A time in milliseconds as "HH:mm". */
    fun b0(time: Long): String = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(time))

    fun <T> C0(item: T): List<T> = listOf(item)

    fun <T> D0(items: Array<T>): List<T> = items.toList()

    fun <T> j(items: Array<T>): MutableList<T> = items.toMutableList()

    /** Hides the soft keyboard from the dialog's window. */
    fun E(dialog: DialogFragment) {
        val view = dialog.dialog?.window?.decorView ?: dialog.view ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }
}
