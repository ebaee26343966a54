/*
 * Drives the breathing record pages end to end against the in-memory BreatheRoutes store. Each
 * test seeds the guest's record list, opens a page from the breathing home or directly, and checks
 * totals, detail dialogs, paging and deletion both on screen and in the store. Page actions finish
 * asynchronously, so every check of loaded or deleted data goes through waitFor. The row and
 * confirmLatestDialog helpers reach into list items and into the last dialog shown.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.dialog.BreatheTrainDetailDeleteConfirmDialog
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import server.BreatheRoutes

/** Breathing records and info pages (B5-B7). */
@RunWith(RobolectricTestRunner::class)
class BreatheRecordJobsTest {
    /**
     * A getter, so every use reads the guest's list from the shared map again. getOrPut puts in an
     * empty list the first time, and deletions the pages make show up here.
     */
    private val records get() = BreatheRoutes.records.getOrPut("guest") { mutableListOf() }

    /** [n] sessions, alternately 清空心目 (type 1) and 放松 (type 2), 30 s each. */
    private fun seed(n: Int) {
        // Clearing first means each test starts from exactly n records, whatever earlier seeding
        // left in the shared map.
        records.clear()
        for (i in 1..n) {
            // 2 - i % 2 alternates: i = 1 gives type 1 and i = 2 gives type 2. So odd ids are 清空心目
            // and even ids 放松, and ids run from 1001 to 1000 + n.
            val type = 2 - i % 2
            records += BreatheRoutes.Record(1000 + i, type, if (type == 1) "清空心目" else "放松", 30, 3, "7.5", "4:0:4:0", 12, 4, 14, 0, "2026-01-01", "10:00")
        }
    }

    private fun row(list: RecyclerView, position: Int): View {
        // Measuring and laying out at a fixed 1080 × 4000 makes the list bind its rows. Without it
        // no view holder exists yet and the !! below throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun confirmLatestDialog() {
        // Clicks tv_confirm on whichever dialog was shown last, so it must come straight after the
        // click that opens the confirmation.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_confirm).performClick()
    }

    @Before
    fun setUp() = seed(12)

    @Test
    fun b5_recordsShowTotalsPageAndDelete() {
        val home = openInStub(BreatheFragment::class.java)
        home.binding.clRecord.performClick()
        val act = startNext(home.requireActivity(), TrainingRecordActivity::class.java).get()
        // Twelve records of 30 s make 360 s, shown as 6分0秒. The six type-1 records give 180 s,
        // shown as 3分0秒.
        assertTrue(waitFor { act.binding.tvTotalTime.text.toString() == "6分0秒" })
        assertEquals("3分0秒", act.binding.tvQkxmTotal.text.toString())
        assertEquals("2分24秒", act.binding.tvXq.text.toString())

        act.binding.llFs.performClick()
        val detail = ShadowDialog.getLatestDialog()
        assertEquals("放松", detail.findViewById<TextView>(R.id.tv_title).text.toString())
        // The six type-2 records also total 180 s, shown here as 03:00.
        assertEquals("03:00", detail.findViewById<TextView>(R.id.tv_time).text.toString())
        detail.dismiss()

        act.binding.tvRecord.performClick()
        // The list loads ten records at first, so the remaining two arrive only after onLoadMore.
        assertTrue(waitFor { act.adapter!!.records.size == 10 })
        act.onLoadMore(act.binding.fragmentRecordSmart)
        assertTrue(waitFor { act.adapter!!.records.size == 12 })

        // Row 0 holds id 1012, the last one seeded. After the delete the store keeps 11 and the
        // reloaded list shows 10 of them.
        row(act.binding.rcvRecord, 0).findViewById<View>(R.id.iv_delete).performClick()
        confirmLatestDialog()
        assertTrue(waitFor { records.size == 11 && act.adapter!!.records.size == 10 })
        assertTrue(records.none { it.id == 1012 })

        // The top-bar delete removes every record. After it the empty view shows and the totals
        // tab reads 0秒.
        act.binding.llTop.clRightDel.performClick()
        confirmLatestDialog()
        assertTrue(waitFor { records.isEmpty() && act.adapter!!.records.isEmpty() })
        assertEquals(View.VISIBLE, act.binding.clEmpty.visibility)
        act.binding.tvTotal.performClick()
        assertTrue(waitFor { act.binding.tvQkxmTotal.text.toString() == "0秒" })
        assertEquals("0秒", act.binding.tvTotalTime.text.toString())
    }

    @Test
    fun b6_infoPagesOpenFromHomeAndClose() {
        val home = openInStub(BreatheFragment::class.java)
        home.binding.tvBenefitsMore.performClick()
        val benefits = startNext(home.requireActivity(), TrainingBenefitsActivity::class.java).get()
        assertTrue(describe(benefits.window.decorView).contains("呼吸训练的益处"))
        benefits.binding.ivBack.performClick()
        assertTrue(benefits.isFinishing)

        home.binding.clQuestions.performClick()
        val questions = startNext(home.requireActivity(), TrainingQuestionsActivity::class.java).get()
        assertTrue(describe(questions.window.decorView).contains("呼吸训练常见问题"))
        questions.binding.ivBack.performClick()
        assertTrue(questions.isFinishing)
    }

    @Test
    fun b7_recordTotalsThenDetailsExpandAndDelete() {
        // Three records: ids 1001 and 1003 of type 1 and id 1002 of type 2. That is 90 s in all,
        // shown as 1分30秒, and rvAll has one row per type.
        seed(3)
        val record = Robolectric.buildActivity(BreatheTrainRecordActivity::class.java).setup().get()
        assertTrue(waitFor { record.binding.rvAll.adapter!!.itemCount == 2 })
        assertEquals("1分30秒", record.binding.tvTotalTime.text.toString())
        assertEquals("清空心目", row(record.binding.rvAll, 0).findViewById<TextView>(R.id.tv_name).text.toString())
        assertEquals(4, record.binding.rvTotal.adapter!!.itemCount)

        record.binding.tvDetail.performClick()
        val detail = startNext(record, BreatheTrainDetailActivity::class.java).get()
        assertTrue(waitFor { detail.adapter.data.size == 4 })
        row(detail.binding.rvDetail, 1).findViewById<View>(R.id.iv_arrow).performClick()
        assertTrue(waitFor { detail.adapter.data[1].expanded })
        // The 3 in this text matches the 3 that every seeded record carries in its fifth field.
        assertTrue(row(detail.binding.rvDetail, 1).findViewById<TextView>(R.id.tv_detail).text.contains("循环 3 次"))

        row(detail.binding.rvDetail, 1).findViewById<View>(R.id.btn_delete).performClick()
        // The confirmation is a dialog fragment added by a pending transaction. Running it now
        // lets findFragmentByTag find it instead of returning null, which would make the cast
        // fail.
        detail.supportFragmentManager.executePendingTransactions()
        val ask = detail.supportFragmentManager.findFragmentByTag("delete") as BreatheTrainDetailDeleteConfirmDialog
        ask.binding.btnConfirm.performClick()
        assertTrue(waitFor { records.size == 2 && detail.adapter.data.size == 3 })
        // Deleting row 1 removes id 1003 from the store and leaves three rows in the detail list.
        assertTrue(records.none { it.id == 1003 })
        // Drains the main looper so no queued work from the delete is left when the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }
}
