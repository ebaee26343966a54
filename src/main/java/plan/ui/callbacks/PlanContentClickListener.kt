/*
 * Handles taps and long presses on plan content rows, reading the entity from the content
 * adapter's data by position. A long press on a type 0 item opens a delete confirmation, and a tap
 * on a type 0 item opens a finish confirmation. Both dialogs run PlanContentDeleteAction on
 * confirm, where kind 0 removes the plan and kind 1 finishes it. A tap on a type 2 item opens
 * PlanAddActivity.
 */
package plan.ui.callbacks

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalbenix.nhealthywalk.dialog.PlanDeleteConfirmDialog
import com.dalbenix.nhealthywalk.dialog.PlanFinishConfirmDialog
import com.dalbenix.nhealthywalk.entity.PlanContentEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanAddActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanContentAdapter
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener

class PlanContentClickListener(private val adapter: PlanContentAdapter, private val fragment: PlanFragment) :
    OnItemClickListener, OnItemLongClickListener {
    override fun onItemLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = adapter.data[position] as PlanContentEntity
        if (item.itemType == 0) {
            PlanDeleteConfirmDialog().apply {
                onConfirm = PlanContentDeleteAction(fragment, item, 0)
            }.showDialog(fragment.childFragmentManager, null)
        }
        // Returns true for every position, so the long press counts as consumed even when no
        // dialog opens.
        return true
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as PlanContentEntity
        when (item.itemType) {
            0 -> {
                PlanFinishConfirmDialog().apply {
                    onConfirm = PlanContentDeleteAction(fragment, item, 1)
                }.showDialog(fragment.childFragmentManager, null)
            }
            2 -> {
                fragment.startActivity(Intent(fragment.activity, PlanAddActivity::class.java))
            }
        }


    }

}
