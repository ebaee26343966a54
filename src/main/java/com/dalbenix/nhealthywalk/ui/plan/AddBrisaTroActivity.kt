/*
 * Collects a new sports plan and hands it to BrisaTroViewModel. The name and weekdays come back
 * from SplanTagActivity and SplanWeekActivity through activity-result launchers. The times come
 * from showBrisaTroTimeDialog through TimeConfirmCallback, and onTimePicked takes them. Every
 * change is redrawn by showValues. save checks the name, the weekdays and the order of the times
 * before adding a BrisaTroBean and closing.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.content.Intent
import android.view.LayoutInflater
import androidx.activity.result.contract.ActivityResultContracts
import app.common.setClickListenerWithDelay
import app.dialog.showBrisaTroTimeDialog
import com.dalbenix.nhealthywalk.databinding.ActivityAddBrisaTroBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.ui.splan.SplanTagActivity
import com.dalbenix.nhealthywalk.ui.splan.SplanViewModel
import com.dalbenix.nhealthywalk.ui.splan.SplanWeekActivity
import org.koin.androidx.viewmodel.ext.android.viewModel
import plan.ui.callbacks.TimeConfirmCallback
import java.util.Calendar

/**
 * Adds a sports plan: its name (SplanTagActivity), the weekdays it repeats on (SplanWeekActivity)
 * and its start and end time (the hour/minute dialog).
 */
class AddBrisaTroActivity : BaseActivity<ActivityAddBrisaTroBinding>() {

    /**
     * Supplied by Koin.
     */
    private val viewModel: BrisaTroViewModel by viewModel()

    /**
     * Empty until a name comes back; save rejects an empty name.
     */
    private var tag = ""
    /**
     * One flag per weekday, all seven on by default; SplanWeekActivity receives this list and
     * replaces it on OK.
     */
    private var weekdays = ArrayList(List(7) { true })
    /**
     * The start and end default to 08:00 and 09:00.
     */
    private var startHour = 8
    private var startMinute = 0
    private var endHour = 9
    private var endMinute = 0

    /**
     * Registered as a field, before the activity starts, which the activity-result API requires.
     */
    private val tagLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == RESULT_OK) {
            // The name is trimmed, and a missing extra gives an empty string.
            tag = it.data?.getStringExtra("SPLAN_TAG")?.trim().orEmpty()
            showValues()
        }
    }

    @Suppress("UNCHECKED_CAST", "DEPRECATION")
    private val weekLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        // A missing or non-list extra gives null and leaves weekdays unchanged, as does a
        // cancelled result.
        val week = it.data?.getSerializableExtra("SPLAN_WEEK") as? ArrayList<Boolean>
        if (it.resultCode == RESULT_OK && week != null) {
            weekdays = week
            showValues()
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityAddBrisaTroBinding =
        ActivityAddBrisaTroBinding.inflate(inflater)

    override fun initView() {
        showValues()
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack) { finish() }
        setClickListenerWithDelay(200L, binding.llTag) {
            // Sends the current name under the same key the result uses.
            tagLauncher.launch(Intent(this, SplanTagActivity::class.java).putExtra("SPLAN_TAG", tag))
        }
        setClickListenerWithDelay(200L, binding.llWeek) {
            weekLauncher.launch(Intent(this, SplanWeekActivity::class.java).putExtra("SPLAN_WEEK", weekdays))
        }
        setClickListenerWithDelay(200L, binding.llStartTime) {
            // The dialog opens at the current start time, with TimeConfirmCallback case 0 here and
            // case 1 for the end time.
            showBrisaTroTimeDialog(this, startHour, startMinute, TimeConfirmCallback(0, this, null))
        }
        setClickListenerWithDelay(200L, binding.llEndTime) {
            showBrisaTroTimeDialog(this, endHour, endMinute, TimeConfirmCallback(1, this, null))
        }
        setClickListenerWithDelay(200L, binding.btnSave) { save() }
    }

    /** The time picked in the dialog: the start time when [isStart], else the end time. */
    fun onTimePicked(isStart: Boolean, hour: Int, minute: Int) {
        if (isStart) {
            startHour = hour
            startMinute = minute
        } else {
            endHour = hour
            endMinute = minute
        }
        showValues()
    }

    private fun showValues() {
        binding.tvTag.text = tag.ifEmpty { "请输入计划名称" }
        // Shows a prompt when no day is chosen; otherwise SplanViewModel.weekText renders the
        // flags.
        binding.tvWeek.text = if (weekdays.none { it }) "请选择" else SplanViewModel.weekText(weekdays)
        // Two-digit fields, so hour 8 and minute 5 show as "08:05"; String.format uses the default
        // locale.
        binding.tvStartTime.text = String.format("%02d:%02d", startHour, startMinute)
        binding.tvEndTime.text = String.format("%02d:%02d", endHour, endMinute)
    }

    private fun save() {
        // Checks run in order and stop at the first failure: the name, then at least one day, then
        // an end after the start.
        when {
            tag.isEmpty() -> com.bumptech.glide.UiHelpers.toast(this, "请输入计划名称")
            weekdays.none { it } -> com.bumptech.glide.UiHelpers.toast(this, "请选择重复日期")
            // Compared as minutes of the day: 08:30 is 510 and 09:00 is 540, so 08:30 to 09:00
            // passes, while equal times or an end before the start fail.
            endHour * 60 + endMinute <= startHour * 60 + startMinute ->
                com.bumptech.glide.UiHelpers.toast(this, "结束时间需晚于开始时间")

            else -> {
                // weekdays.toList() copies the flags, so later changes to the field do not reach
                // the plan; the last argument is the creation time in milliseconds.
                viewModel.addPlan(
                    BrisaTroBean(tag, timeToday(startHour, startMinute), timeToday(endHour, endMinute),
                        weekdays.toList(), System.currentTimeMillis())
                )
                com.bumptech.glide.UiHelpers.toast(this, "添加计划成功")
                finish()
            }
        }
    }

    /**
     * Today's date in local time with the picked hour and minute and zero seconds and
     * milliseconds; for example, 08:30 gives today at 08:30:00.000.
     */
    private fun timeToday(hour: Int, minute: Int): Long = Calendar.getInstance().apply {
        set(Calendar.HOUR_OF_DAY, hour)
        set(Calendar.MINUTE, minute)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
    }.timeInMillis
}
