/*
 * Exercises the plan screens end to end: custom types and plans on PlanFragment, run plans, and
 * weekly plans with a tag, weekdays and reminder times on SplanFragment. The top-level helpers
 * hold the shared moves. row lays a list out and returns one row, resume replays a page coming
 * back to the front, dialogOf finds a DialogFragment child, clickInDialog taps the last plain
 * dialog, and setTag fills in the tag screen. Screens opened for a result are built by hand from
 * the requested intent, and their result is fed back with receiveResult, because Robolectric does
 * not carry out that round trip on its own.
 */
package com.dalbenix.nhealthywalk.ui.plan

import android.Manifest
import android.view.View
import android.widget.TextView
import app.wheelview.WheelView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.RecyclerView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.AddPlanTypeDialog
import com.dalbenix.nhealthywalk.dialog.PlanDeleteConfirmDialog
import com.dalbenix.nhealthywalk.dialog.PlanFinishConfirmDialog
import com.dalbenix.nhealthywalk.dialog.PlanTypeDeleteConfirmDialog
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.ui.splan.SplanFragment
import com.dalbenix.nhealthywalk.ui.splan.SplanTagActivity
import com.dalbenix.nhealthywalk.ui.splan.SplanWeekActivity
import com.dalbenix.nhealthywalk.startNext
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import plan.ui.callbacks.PlanStore

/** Row [i] of a list, laid out as the screen shows it. */
fun row(list: RecyclerView, i: Int): View {
    // The width is exactly 1080 and the height at most 4000, so rows lying below that height are
    // not laid out and the lookup below finds no holder for them.
    list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST))
    // At least 1 pixel high, so a list that measured to zero still gets a layout pass.
    list.layout(0, 0, 1080, list.measuredHeight.coerceAtLeast(1))
    // Throws if row i has not been laid out.
    return list.findViewHolderForAdapterPosition(i)!!.itemView
}

/** The page comes back to the front (another screen on top closed). */
fun resume(page: Fragment) {
    val fm = page.parentFragmentManager
    // Dropping to STARTED pauses the page and raising it to RESUMED resumes it, so both onPause
    // and onResume run; a page that is already resumed would see nothing from the second step
    // alone.
    fm.beginTransaction().setMaxLifecycle(page, Lifecycle.State.STARTED).commitNow()
    fm.beginTransaction().setMaxLifecycle(page, Lifecycle.State.RESUMED).commitNow()
}

/** The dialog of type [T] that [page] shows. */
inline fun <reified T : DialogFragment> Fragment.dialogOf(): T {
    // Lets the dialog's transaction commit before looking; single throws if no dialog of that
    // type, or more than one, is attached.
    runFor(100)
    return childFragmentManager.fragments.filterIsInstance<T>().single()
}

/** Clicks [id] in the plain dialog shown last. */
fun clickInDialog(id: Int) {
    ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()
    // Runs the looper so the click's effects land before the next check.
    runFor(100)
}

@RunWith(RobolectricTestRunner::class)
class PlanJobsTest {

    /** L1: a type added in the dialog, a plan set for it, finished, a plan deleted, the type deleted; running plans. */
    @Test
    fun l1_plansAddFinishDeleteAndRunningPlans() {
        val page = openInStub(PlanFragment::class.java)
        val b = page.binding
        // While no custom type exists, row 0 is the add-type entry, so this click opens
        // AddPlanTypeDialog.
        row(b.rvCustomType, 0).performClick()
        page.dialogOf<AddPlanTypeDialog>().apply { binding.etInput.setText("跳绳") }.binding.btnConfirm.performClick()
        runFor(100)
        // New types are placed in front of the add entry.
        assertEquals(listOf("跳绳", "添加类型"), page.customTypeAdapter.data.map { it.text })
        // Row 0 is now the new type; picking it leads to PlanTimeActivity, whose save stores the
        // plan.
        row(b.rvCustomType, 0).performClick()
        startNext(page.requireActivity(), PlanTimeActivity::class.java).get().binding.btnSave.performClick()
        // PlanFragment reloads when it comes back to the front, so the new plan shows.
        resume(page)
        row(b.rvContent, 1).performClick()
        val add = startNext(page.requireActivity(), PlanAddActivity::class.java).get()
        // Type row 2 of the add screen yields 健走.
        row(add.binding.rvType, 2).performClick()
        startNext(add, PlanTimeActivity::class.java).get().binding.btnSave.performClick()
        resume(page)
        // The content list ends with an entry whose title is empty, mapped to null here.
        assertEquals(listOf("跳绳", "健走", null), page.contentAdapter.data.map { it.title.ifEmpty { null } })
        row(b.rvContent, 0).performClick()
        page.dialogOf<PlanFinishConfirmDialog>().binding.btnConfirm.performClick()
        // The deletion on row 0 leaves 跳绳 in place, so once it is finished it no longer sits at
        // row 0.
        row(b.rvContent, 0).performLongClick()
        page.dialogOf<PlanDeleteConfirmDialog>().binding.btnConfirm.performClick()
        runFor(100)
        // Only 跳绳, with item type 1, is left in storage.
        assertEquals(listOf("跳绳" to 1), PlanStore.loadPlanContents().map { it.title to it.itemType })
        assertEquals("已完成", (row(b.rvContent, 0).findViewById<TextView>(R.id.tv_plan_state)).text)
        // A long-click on the custom type opens its delete confirmation.
        row(b.rvCustomType, 0).performLongClick()
        page.dialogOf<PlanTypeDeleteConfirmDialog>().binding.btnConfirm.performClick()
        runFor(100)
        assertEquals(listOf("添加类型"), page.customTypeAdapter.data.map { it.text })

        b.tvRunPlan.performClick()
        val runs = startNext(page.requireActivity(), PlanListRunActivity::class.java)
        runs.get().binding.tvAdd.performClick()
        startNext(runs.get(), PlanAddRunActivity::class.java).get().binding.apply {
            etTitle.setText("晨跑"); etDistance.setText("3")
        }.btnSave.performClick()
        // Pausing and resuming the list activity makes it reload its plans.
        runs.pause().resume()
        runFor(100)
        assertEquals(listOf("晨跑"), runs.get().runAdapter().data.map { it.title })
        // The long-click asks for confirmation in a plain dialog, and confirming removes the run
        // plan from storage.
        row(runs.get().binding.rvList, 0).performLongClick()
        clickInDialog(R.id.confirm)
        assertEquals(emptyList<Any>(), PlanStore.loadRunPlans())
    }

    /** L2: the weekly plan's add screen gets the tag and the weekdays back from their screens. */
    @Test
    fun l2_weeklyPlanTagAndWeekdaysReturned() {
        val add = addPlanScreen(openInStub(SplanFragment::class.java))
        setTag(add, "夜跑")
        add.binding.llWeek.performClick()
        // The weekday screen is opened for a result, so the test builds SplanWeekActivity from the
        // very intent that was requested.
        val asked = shadowOf(add).nextStartedActivityForResult.intent
        val week = Robolectric.buildActivity(SplanWeekActivity::class.java, asked).setup().get()
        // The back button is what hands the result to the caller.
        week.requireBinding().apply { srlWeek5.performClick(); srlWeek6.performClick() }.ivBack.performClick()
        shadowOf(add).receiveResult(asked, shadowOf(week).resultCode, shadowOf(week).resultIntent)
        assertEquals("夜跑", add.binding.tvTag.text.toString())
        // After srlWeek5 and srlWeek6 are clicked, the returned weekdays are 周一 through 周五.
        assertEquals("周一 周二 周三 周四 周五", add.binding.tvWeek.text.toString())
    }

    /** L3: a reminder added with its times; alarm switch, check-in and delete on its row. */
    @Test
    fun l3_reminderAddedSwitchedCheckedInDeleted() {
        val page = openInStub(SplanFragment::class.java)
        val add = addPlanScreen(page)
        setTag(add, "夜跑")
        pickTime(add.binding.llStartTime, 0, 0)
        // Wheel indices equal the values, so indices 0,0 and 23,59 give 00:00 and 23:59.
        pickTime(add.binding.llEndTime, 23, 59)
        assertEquals("00:00 23:59", "${add.binding.tvStartTime.text} ${add.binding.tvEndTime.text}")
        add.binding.btnSave.performClick()
        assertEquals("添加计划成功", ShadowToast.getTextOfLatestToast())
        resume(page)
        runFor(100)
        val b = page.binding
        // Joins the first row's title, start time and state with spaces.
        assertEquals("夜跑 00:00 去打卡", listOf(R.id.item_title, R.id.item_time, R.id.item_state)
            .joinToString(" ") { row(b.rvList, 0).findViewById<TextView>(it).text })
        row(b.rvList, 0).findViewById<View>(R.id.sb_alarm).performClick()
        // The switch turns the row's alarm off in the adapter's data.
        assertEquals(false, page.adapter.data[0].enabled)
        row(b.rvList, 0).findViewById<View>(R.id.item_state).performClick()
        runFor(100)
        assertEquals("打卡成功", row(b.rvList, 0).findViewById<TextView>(R.id.item_state).text)
        row(b.rvList, 0).findViewById<View>(R.id.item_delete).performClick()
        clickInDialog(R.id.confirm)
        assertEquals(0, page.adapter.data.size)
        assertEquals(emptyList<Any>(), PlanStore.loadSportsPlans())
    }

    private fun addPlanScreen(page: SplanFragment): AddBrisaTroActivity {
        // Granted before the tap, so the add button leads to AddBrisaTroActivity, which startNext
        // then expects.
        shadowOf(page.requireActivity().application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        page.binding.btnAdd.performClick()
        runFor(200)
        return startNext(page.requireActivity(), AddBrisaTroActivity::class.java).get()
    }

    private fun pickTime(row: View, hour: Int, minute: Int) {
        row.performClick()
        ShadowDialog.getLatestDialog().apply {
            findViewById<WheelView>(R.id.wheelview_hour).setCurrentIndex(hour)
            findViewById<WheelView>(R.id.wheelview_minute).setCurrentIndex(minute)
        }
        clickInDialog(R.id.tv_confirm)
    }

}

/** Names the plan of [add] in its tag screen, as a user does. */
fun setTag(add: AddBrisaTroActivity, text: String) {
    // The tag row starts SplanTagActivity for a result. The test builds that activity from the
    // requested intent, types the text, leaves with back, and returns the result code and intent
    // to the add screen.
    add.binding.llTag.performClick()
    val asked = shadowOf(add).nextStartedActivityForResult.intent
    val tag = Robolectric.buildActivity(SplanTagActivity::class.java, asked).setup().get()
    tag.requireBinding().apply { etTag.setText(text) }.ivBack.performClick()
    shadowOf(add).receiveResult(asked, shadowOf(tag).resultCode, shadowOf(tag).resultIntent)
}
