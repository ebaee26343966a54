/*
 * View callback that forwards the view, its item and that item's index in adapter.items (-1 if
 * absent) to itemViewListener, which must be set.
 */
package ui.sport.ads

import android.view.View
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter

class AdapterItemViewAction(private val adapter: BaseListAdAdapter<*>, private val item: Any?) :
    (View) -> Unit {

    override fun invoke(view: View) {
        @Suppress("UNCHECKED_CAST")
        (adapter as BaseListAdAdapter<Any?>).itemViewListener!!.invoke(
            view, item, adapter.items.indexOf(item)
        )

    }
}
