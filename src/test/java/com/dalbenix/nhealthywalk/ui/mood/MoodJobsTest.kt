/*
 * Opens DiaryActivity directly, picks a mood and two habits in its lists, and checks both the
 * shown labels and the JSON record that MmkvStore keeps under "diary_" plus the view model's date
 * for today.
 */
package com.dalbenix.nhealthywalk.ui.mood

import app.data.DiaryRecord
import app.dialog.MmkvStore
import com.dalbenix.nhealthywalk.runFor
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MoodJobsTest {
    /** T7: nothing in the app opens the diary; it is started directly. */
    @Test
    fun t7_moodDiaryKeepsTodaysMoodAndHabits() {
        val diary = Robolectric.buildActivity(DiaryActivity::class.java).setup().get()
        runFor(300)
        // The clicks are mood row 1, then habit rows 2 and 0; the two habits are kept together and
        // joined by "、".
        for ((list, row) in listOf(diary.binding.rvMood to 1, diary.binding.rvHabit to 2, diary.binding.rvHabit to 0)) {
            list.getChildAt(row).performClick()
            runFor(100) // each choice rebinds the lists
        }
        assertEquals("平静", diary.binding.tvMood.text.toString())
        assertEquals("早睡早起、运动锻炼", diary.binding.tvHabit.text.toString())
        // The stored JSON is parsed with Gson into a DiaryRecord, so its mood and habit can be
        // compared.
        val stored = Gson().fromJson(MmkvStore.get("", "diary_" + diary.viewModel.today()), DiaryRecord::class.java)
        assertEquals("平静" to "早睡早起、运动锻炼", stored.mood to stored.habit)
    }
}
