/*
 * Seeds the stub server with workouts and checks the screens that page, filter and total them: the
 * paged log with its tabs, the all-sports log with its type tags, the record tab's totals, and the
 * data record list with its ad. seed runs before each test, so every test starts from the same
 * thirteen uploads. The last check runs one DelayedAdTask by hand against the adapter's visible
 * range.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.widget.TextView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.TabRecordFragment
import com.dalbenix.nhealthywalk.waitFor
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.scwang.smart.refresh.layout.constant.RefreshState
import kotlin.jvm.internal.Ref
import server.SportRoutes
import server.StubServer
import ui.sport.ads.AdBean
import ui.sport.ads.CommonItemBean
import ui.sport.ads.TitleItemBean

@RunWith(RobolectricTestRunner::class)
class RecordJobsTest {

    /** 12 free 户外跑 workouts (10 min, 1000-1011 steps) and one 1 km target ride (15 min, 3000 steps). */
    @Before
    fun seed() = runBlocking {
        SportRoutes.reset()
        val repository = SportRepository()
        // Every upload passes its values as strings; the twelve free workouts hold 1000 through
        // 1011 steps.
        repeat(12) { repository.upload("1", "1", (1000 + it).toString(), "600", "0") }
        repository.upload("2", "5", "3000", "900", "1.00")
        // runBlocking returns its last expression, so ending with Unit makes seed compile to void,
        // as JUnit requires of an @Before method.
        Unit
    }

    @Test
    fun p8_logsPagedByType() {
        val main = launchApp()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(1)!!.select()
        runFor(500)
        main.supportFragmentManager.fragments.filterIsInstance<SportFragment>().single().viewBinding.tvSportHistory.performClick()
        val log = startNext(main, SportDoubleLogActivity::class.java).get()
        // The first page holds 10 of the 12 free workouts, and loading more brings the last 2.
        assertTrue(waitFor { log.logAdapter.data.size == 10 })
        log.binding.refreshLayout.autoLoadMore()
        assertTrue(waitFor { log.logAdapter.data.size == 12 })
        log.binding.rightTab.performClick()
        // The step tab's first row is the workout with 1011 steps, the last of the free uploads.
        assertTrue(describe(row(log.binding.stepList, 0)).contains("1011步"))

        val hw = openInStub(HWHomeFragment::class.java)
        hw.binding.tvSportLog.performClick()
        val all = startNext(hw.requireActivity(), SportLogActivity::class.java).get()
        runFor(500)
        // Tag row 4 filters the log to riding, leaving only the one ride.
        row(all.binding.tagList, 4).performClick()
        runFor(500)
        assertEquals("骑行 1.80公里", row(all.binding.logList, 0).findViewById<TextView>(R.id.tv_log_type).text.toString())
        assertEquals(1, all.binding.logList.adapter!!.itemCount)

        // A page that cannot be fetched still ends the refresh that asked for it.
        StubServer.stop()
        log.binding.refreshLayout.autoRefresh()
        // The refresh must first start and then return to None even though the request fails.
        assertTrue(waitFor { log.binding.refreshLayout.state == RefreshState.Refreshing })
        assertTrue(waitFor { log.binding.refreshLayout.state == RefreshState.None })
    }

    @Test
    fun p9_recordTotalsAndDataRecords() {
        val main = launchApp()
        main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(2)!!.select()
        runFor(1000)
        val records = main.supportFragmentManager.fragments.filterIsInstance<TabRecordFragment>().single()
        // The 135 minutes are 12 × 10 minutes of free workouts plus the 15-minute ride.
        assertEquals("全部 | 135分钟 | 9.04公里 | 496千卡", describe(row(records.binding.recyclerView, 0)))
        // Row 5 is the riding entry; it starts an activity with type 5 and the title 骑行 as extras.
        row(records.binding.recyclerView, 5).performClick()
        assertEquals(mapOf("type" to 5, "title" to "骑行"), extras(shadowOf(main).nextStartedActivity))

        val home = openInStub(HappyStepHomeFragment::class.java)
        home.binding!!.tvSportRecord.performClick()
        val data = startNext(home.requireActivity(), SportsDataRecordActivity::class.java).get()
        runFor(1000)
        val items = (data.binding.rvList.adapter as com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter).items
        // Records are grouped under one title item per sport type.
        assertEquals(listOf("户外跑", "骑行"), items.filterIsInstance<TitleItemBean>().map { it.title })
        assertEquals(11, items.count { it is CommonItemBean })
        assertEquals(1, items.count { it is AdBean })
        // The item at position 1 shows 33 in its calorie text.
        assertTrue(describe(row(data.binding.rvList, 1)).contains("33kacl"))
        // A rest's ad refresh that runs after a newer rest leaves the newer positions to its run.
        val adapter = data.binding.rvList.adapter as com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
        // The visible range is set to 1..6 first; the task is then run with a counter of 11 and
        // its own range of 0 to 6.
        adapter.firstVisiblePos = 1
        adapter.lastVisiblePos = 6
        androidx.room.DelayedAdTask(11, Ref.IntRef().apply { element = 0 }, adapter, Ref.IntRef().apply { element = 6 }).run()
        // The adapter keeps the range that was set before the task ran.
        assertEquals(1 to 6, adapter.firstVisiblePos to adapter.lastVisiblePos)
    }
}
