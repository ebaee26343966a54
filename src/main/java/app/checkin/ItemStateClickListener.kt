/*
 * Forwards a tap on a plan item's check-in state to the adapter's action listener, but only for
 * items whose status is still 0.
 */
package app.checkin

import android.view.View
import app.brisatro.PlanItem
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.splan.BrisaTroAdapter

/**
 * Tap on a reminder's check-in state: reports (position, item_state) to the adapter's listener
 * while the item is not yet checked in.
 */
class ItemStateClickListener(
    private val item: PlanItem,
    private val adapter: BrisaTroAdapter,
    private val holder: BaseViewHolder,
) : View.OnClickListener {
    override fun onClick(v: View?) {
        if (item.status == 0) {
            // layoutPosition is read at tap time, so it reflects moves since binding; a null
            // actionListener drops the tap.
            adapter.actionListener?.invoke(holder.layoutPosition, R.id.item_state)
        }
    }
}
