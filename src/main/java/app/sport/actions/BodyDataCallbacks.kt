/*
 * Confirm handlers for the body-data list dialogs: each writes the item's key in MmkvStore,
 * dismisses the dialog, then refreshes the list, so the list reads the new value.
 */
package app.sport.actions

import app.dialog.MmkvStore
import app.wheel.TranslucentDialog
import com.dalbenix.nhealthywalk.databinding.DialogAddBodyDataBinding
import com.dalbenix.nhealthywalk.entity.BodyDataEntity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataActivity
import com.dalbenix.nhealthywalk.ui.sport.BodyDataListActivity

/** Confirm of the add-body-data dialog: stores the typed value of [item] (an empty one is refused). */
class BodyDataSaveCallback(private val activity: BodyDataListActivity, private val item: BodyDataEntity) {
    fun call(binding: DialogAddBodyDataBinding, dialog: TranslucentDialog) {
        val value = binding.etContent.text.toString().trim()
        // A non-numeric entry such as "abc" or "1.2.3" is refused like an empty one, and the
        // dialog stays open.
        if (value.isEmpty() || value.toFloatOrNull() == null) {
            com.bumptech.glide.UiHelpers.toast(activity, "请输入${item.title}")
            return
        }
        // The trimmed text is stored as a string, e.g. " 65.5 " becomes "65.5", not a parsed
        // number.
        MmkvStore.put(value, item.key)
        dialog.dismiss()
        activity.refresh()
    }
}

/** Confirm of the delete-body-data dialog: [item] goes back to "not set". */
class BodyDataDeleteCallback(private val activity: BodyDataListActivity, private val item: BodyDataEntity) {
    fun call(dialog: TranslucentDialog) {
        // Writes BodyDataActivity's default for this key instead of removing the key.
        MmkvStore.put(BodyDataActivity.defaultOf(item.key), item.key)
        dialog.dismiss()
        activity.refresh()
    }
}
