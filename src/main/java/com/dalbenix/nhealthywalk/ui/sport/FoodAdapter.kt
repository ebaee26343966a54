/*
 * Binds each FoodBean's title, text and icon into item_food and turns a row tap into a
 * FoodTipsActivity launch.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.entity.FoodBean

/** The food articles; a tap opens FoodTipsActivity on the article's page (FoodBean.id). */
class FoodAdapter(private val activity: FragmentActivity) :
    BaseQuickAdapter<FoodBean, BaseViewHolder>(R.layout.item_food) {

    init {
        // The extra is the bean's id, not the row position, so each page stays tied to its article
        // even if the list order changes.
        setOnItemClickListener { _, _, position ->
            activity.startActivity(Intent(activity, FoodTipsActivity::class.java).putExtra("index", data[position].id))
        }
    }

    override fun convert(holder: BaseViewHolder, item: FoodBean) {
        holder.setText(R.id.tv_title, item.title)
            .setText(R.id.tv_content, item.content)
            .setImageResource(R.id.iv_icon, item.icon)
    }
}
