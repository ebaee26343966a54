/*
 * Binds each PlanItem to a row of item_sport_splan, showing the title, a zero-padded time, an
 * alarm switch, a delete button and a check-in state button. The state button's text and fill
 * colour follow item.status, and that same status decides whether the alarm switch can still be
 * used. The switch and the delete button share one listener type, told apart by a 0 or 1 code,
 * while the state button gets its own listener that is given the item.
 */
package com.dalbenix.nhealthywalk.ui.splan

import android.graphics.Color
import android.widget.TextView
import com.allen.library.shape.ShapeTextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.kyleduo.switchbutton.SwitchButton
import app.brisatro.PlanItem
import app.brisatro.PlanItemClickListener
import app.checkin.ItemStateClickListener

class BrisaTroAdapter(val actionListener: ((Int, Int) -> Unit)? = null) :
    BaseQuickAdapter<PlanItem, BaseViewHolder>(R.layout.item_sport_splan, null) {

    override fun convert(holder: BaseViewHolder, item: PlanItem) {
        holder.setText(R.id.item_title, item.title)
        // Each part is padded to two digits, so hour 7 and minute 5 show as "07:05".
        holder.setText(R.id.item_time, String.format("%02d", item.hour) + ":" + String.format("%02d", item.minute))

        // Kept in a variable so the status branches below can enable or disable the switch.
        val itemSwitch = holder.getView<SwitchButton>(R.id.sb_alarm).apply {
            isChecked = item.enabled
            // Code 0 marks the switch here and code 1 marks the delete button below; both go to
            // the same listener type along with this adapter and the holder.
            setOnClickListener(PlanItemClickListener(this@BrisaTroAdapter,holder,0))}

        holder.getView<TextView>(R.id.item_delete).apply {
            setOnClickListener(PlanItemClickListener(this@BrisaTroAdapter,holder,1))
        }

        holder.getView<ShapeTextView>(R.id.item_state).apply {
            setOnClickListener(ItemStateClickListener(item,this@BrisaTroAdapter,holder))
            // -1: 打卡失败, 0: 未打卡, 1: 打卡成功
            when(item.status){
                -1->{
                    this.shapeBuilder?.let {
                        // The colour takes effect only once the builder is applied back to this
                        // view with into. With no shapeBuilder the fill stays as it was, while the
                        // text still changes.
                        it.setShapeSolidColor(Color.parseColor("#CCCCCC"))
                        it.into(this)
                    }
                    this.text="打卡失败"
                    // Only a row that is not yet checked in leaves the switch usable; failed and
                    // successful rows lock it.
                    itemSwitch.isEnabled = false
                }
                0->{
                    this.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#1D94F8"))
                        it.into(this)
                    }
                    this.text="去打卡"
                    itemSwitch.isEnabled = true
                }
                1->{
                    this.shapeBuilder?.let {
                        it.setShapeSolidColor(Color.parseColor("#881D94F8"))
                        it.into(this)
                    }
                    this.text="打卡成功"
                    itemSwitch.isEnabled = false
                }
            }

            // A row not yet checked in is blue while its alarm is on and pale while it is off.
            if (item.status != 0) Unit
            else if(item.enabled)
                // Reached only for status 0, after the when has already set a blue fill, so this
                // block or the pale one below sets the colour that is finally shown.
                this.shapeBuilder?.let {
                    it.setShapeSolidColor(Color.parseColor("#1D94F8"))
                    it.into(this)
                }
            else
                this.shapeBuilder?.let {
                    it.setShapeSolidColor(Color.parseColor("#881D94F8"))
                    it.into(this)
                }
        }
    }
}
