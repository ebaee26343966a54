/*
 * Both callbacks look items up in the adapter given at construction, not the one passed in, and
 * cast them to PlanTypeEntity. That adapter must therefore hold only such entities. A long press
 * leads to a delete confirm dialog. A click leads to the time screen or the add-type dialog. Each
 * dialog is shown on the fragment's child fragment manager.
 */
package plan.ui.callbacks

import android.content.Intent
import android.view.View
import app.dialog2.PendingAction
import app.ui.actions.CompletionCallback
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalbenix.nhealthywalk.dialog.AddPlanTypeDialog
import com.dalbenix.nhealthywalk.dialog.PlanTypeDeleteConfirmDialog
import com.dalbenix.nhealthywalk.entity.PlanTypeEntity
import com.dalbenix.nhealthywalk.ui.plan.PlanFragment
import com.dalbenix.nhealthywalk.ui.plan.PlanTimeActivity
import com.dalbenix.nhealthywalk.ui.plan.PlanCustomTypeAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.listener.OnItemLongClickListener

class PlanCustomTypeClickListener(private val adapter: PlanCustomTypeAdapter, private val fragment: PlanFragment) :
    OnItemClickListener, OnItemLongClickListener {
    override fun onItemLongClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int): Boolean {
        val item = adapter.data[position] as PlanTypeEntity
        // Only type 6 entries can be deleted; long presses on other types are ignored.
        if (item.type == 6) {
            PlanTypeDeleteConfirmDialog().apply {
                // The dialog's onConfirm gets a PendingAction holding 6, the fragment and this
                // entity.
                onConfirm = PendingAction(6, fragment, item)
            }.showDialog(fragment.childFragmentManager, null)
        }
        // Returning true consumes every long press, even when nothing is shown, so no click
        // follows it.
        return true
    }

    override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val item = adapter.data[position] as PlanTypeEntity
        // Type 6 opens the time screen, type 7 opens the add-type dialog, and other types do
        // nothing.
        item.type.let {
            when (it) {
                6 -> {
                    fragment.startActivity(Intent(fragment.activity, PlanTimeActivity::class.java).apply {
                        // Inside this branch the "type" extra is always 6.
                        putExtra("type", item.type)
                        putExtra("name", item.text)
                    })
                }
                7 -> {
                    AddPlanTypeDialog().apply {
                        // The add-type dialog holds a CompletionCallback built with the fragment
                        // and 2 as its callback.
                        callback = CompletionCallback(fragment, 2)
                    }.showDialog(fragment.childFragmentManager, null)
                }
            }
        }
    }

}
