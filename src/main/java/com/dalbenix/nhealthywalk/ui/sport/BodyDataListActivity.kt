/*
 * Lists the six body values with units and lets each one be edited or cleared through dialogs; the
 * dialog callbacks receive the activity and the row. Values are read again from MMKV in onResume,
 * so the list shows changes made on other screens.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import app.common.setClickListenerWithDelay
import app.dialog.MmkvStore
import app.dialog.showAddBodyDataDialog
import app.dialog.showDeleteBodyDataDialog
import app.sport.actions.BodyDataDeleteCallback
import app.sport.actions.BodyDataSaveCallback
import com.dalbenix.nhealthywalk.databinding.ActivityBodyDataListBinding
import com.dalbenix.nhealthywalk.entity.BodyDataEntity
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.AddBodyDataAdapter

/**
 * The body data one by one (MMKV NSTEP_*): a tap asks for a new value, a long press deletes it
 * (back to "not set").
 */
open class BodyDataListActivity : BaseActivity<ActivityBodyDataListBinding>() {

    private val adapter = AddBodyDataAdapter()

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding = ActivityBodyDataListBinding.inflate(inflater)

    override fun initView() {
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
        // The second argument picks the dialog: true opens the delete prompt, and false opens the
        // input pre-filled with the current value, which is empty when unset.
        adapter.onItemClick = { item, delete ->
            if (delete) showDeleteBodyDataDialog(this, item.title, BodyDataDeleteCallback(this, item))
            else showAddBodyDataDialog(this, item.title, valueOf(item.key), BodyDataSaveCallback(this, item))
        }
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
    }

    override fun onResume() {
        super.onResume()
        // Refreshing here keeps the rows current after returning from any screen that changed the
        // stored values.
        refresh()
    }

    /** The stored value of [key], or "" when not set. */
    fun valueOf(key: String): String {
        val default = BodyDataActivity.defaultOf(key)
        val value = MmkvStore.get(default, key) as String
        // Comparing against BodyDataActivity.defaultOf keeps both screens agreed on what "not set"
        // means; for example, a stored "--" for the hip reads back as "".
        return if (value == default) "" else value
    }

    fun refresh() {
        adapter.setList(ROWS.map { (title, key) ->
            val unit = if (title == "体重") "kg" else "cm"
            // The row keyed NSTEP_WEIGHT gets kg and the rest get cm: a stored height of "172"
            // shows "172cm", and an unset one shows "--".
            BodyDataEntity(title, valueOf(key).let { if (it.isEmpty()) "--" else it + unit }, key)
        })
    }

    companion object {
        val ROWS = listOf("身高" to "NSTEP_HEIGHT", "体重" to "NSTEP_WEIGHT", "腰围" to "NSTEP_WAIST", "臀围" to "NSTEP_HIP",
            "大腿围" to "NSTEP_BIG_LEG", "小腿围" to "NSTEP_SMALL_LEG")
    }
}
