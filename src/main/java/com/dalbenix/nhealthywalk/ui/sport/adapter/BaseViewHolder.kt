/*
 * Wraps findViewById lookups for BaseListAdAdapter rows, with a setText that ignores missing ids.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * Row holder of [BaseListAdAdapter]: a data row, an ad row or the empty view.
 */
class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun <T : View> getView(id: Int): T = itemView.findViewById(id)

    fun <T : View> getViewOrNull(id: Int): T? = itemView.findViewById(id)

    fun setText(id: Int, text: CharSequence?): BaseViewHolder {
        getViewOrNull<TextView>(id)?.text = text
        // Returns this so calls can be chained.
        return this
    }
}
