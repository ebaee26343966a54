/*
 * Binds each body-data entity's title and content into a row. Taps and long presses are both
 * routed through this adapter's onItemClick hook.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import app.common.setClickListenerWithDelay
import app.dispatch2.ActionDispatcher
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.BodyDataEntity

/**
 * Body data rows (title, value). A tap calls [onItemClick] with (row, false) through
 * ActionDispatcher kind 19 (rows with a blank key ignore it); a long press with (row, true).
 */
class AddBodyDataAdapter : BaseQuickAdapter<BodyDataEntity, BaseViewHolder>(R.layout.item_body_data) {

    var onItemClick: ((BodyDataEntity, Boolean) -> Unit)? = null

    override fun convert(holder: BaseViewHolder, item: BodyDataEntity) {
        holder.setText(R.id.tv_title, item.title).setText(R.id.tv_content, item.content)
        // The tap goes through the dispatcher with the row and this adapter, not through BRVAH's
        // item click.
        setClickListenerWithDelay(200L, holder.itemView, ActionDispatcher(19, item, this))
        // Returning true consumes the long press in every case, even for a blank key, so no tap
        // follows it.
        holder.itemView.setOnLongClickListener {
            if (item.key.isNotBlank()) onItemClick?.invoke(item, true)
            true
        }
    }
}
