/*
 * Click handler that passes its item and that item's index in adapter.items (-1 if absent) to
 * itemClickListener, which must be non-null.
 */
package ui.sport.ads

import android.view.View
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter

class AdapterItemClickAction(private val adapter: BaseListAdAdapter<*>, private val item: Any?) :
    (View) -> Unit {

    override fun invoke(view: View) {
            @Suppress("UNCHECKED_CAST")
            (adapter as BaseListAdAdapter<Any?>).itemClickListener!!
                .invoke(item,  adapter.items.indexOf(item))

    }
}
