/*
 * Forwards a click on a plan row to the adapter's action listener, passing the row's position and
 * a view id chosen by action.
 */
package app.brisatro

import android.view.View
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.splan.BrisaTroAdapter

class PlanItemClickListener(
    private val adapter: BrisaTroAdapter,
    private val holder: BaseViewHolder,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            // The position is read when the click happens, so it follows the row after moves; any
            // action other than 0 reports item_delete, and a null listener drops the click.
            0 -> adapter.actionListener?.invoke(holder.layoutPosition, R.id.sb_alarm)
            else -> adapter.actionListener?.invoke(holder.layoutPosition, R.id.item_delete)
        }
    }

}
