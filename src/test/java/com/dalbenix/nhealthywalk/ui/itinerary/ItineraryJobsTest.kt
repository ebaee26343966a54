/*
 * Runs itinerary notes through their pages. The add, edit and history pages each open in a fresh
 * StubActivity through openedPage. Results are checked on the pages' adapters, in toasts, and in
 * the store as read by a new ItineraryViewModel. Order matters, since each step acts on notes
 * earlier steps made: two notes are added, the first is edited, the list is filtered by date, one
 * note is deleted from history, then the history is cleared. A second test checks that a note
 * without a title is refused and leaves the store as it was.
 */
package com.dalbenix.nhealthywalk.ui.itinerary

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.view.View
import androidx.fragment.app.Fragment
import app.common.formatDate
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.dialog.ItineraryDeleteConfirmDialog
import com.dalbenix.nhealthywalk.dialog.ItineraryHistoryClearConfirmDialog
import com.dalbenix.nhealthywalk.dialog.SelectDateDialog
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.plan.dialogOf
import com.dalbenix.nhealthywalk.ui.plan.resume
import com.dalbenix.nhealthywalk.ui.plan.row
import localdata.ItineraryViewModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The page [from] opened in a new StubActivity. */
@Suppress("UNCHECKED_CAST")
fun <T : Fragment> openedPage(from: Activity, type: Class<T>): T {
    // Launches, as a StubActivity, whatever activity [from] asked to start. It then lets 200 ms
    // run so the page attaches, and looks the page up by the tag it carries, the page's class
    // name.
    val host = startNext(from, StubActivity::class.java).get()
    runFor(200)
    return host.supportFragmentManager.findFragmentByTag(type.name) as T
}

@RunWith(RobolectricTestRunner::class)
class ItineraryJobsTest {

    /** L4: notes added and edited from the home page, one deleted from its row, the history cleared. */
    @Test
    fun l4_itineraryAddEditDeleteAndClearHistory() {
        val home = openInStub(ItineraryHomeFragment::class.java)
        fun add(title: String, content: String, minute: Int) {
            home.binding.btnAdd.performClick()
            val page = openedPage(home.requireActivity(), AddOrEditItineraryFragment::class.java)
            page.binding.apply { etTitle.setText(title); etContent.setText(content) }
            // The date picker that this opens is confirmed with the date it shows.
            page.binding.btnDate1.performClick()
            (ShadowDialog.getLatestDialog() as DatePickerDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            runFor(50)
            // Only the time is changed, to hour 0 and the given minute, so the two notes get 00:30
            // and 00:10.
            page.binding.btnDate2.performClick()
            (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(0, minute) }
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            runFor(50)
            page.binding.btnSave.performClick()
            // The home list is refreshed by resuming the home page once the editor has saved.
            resume(home)
        }
        add("晨会", "项目周会", 30)
        assertEquals("添加行程成功", ShadowToast.getTextOfLatestToast())
        add("午饭", "和同事午饭", 10)
        assertEquals(listOf("项目周会", "和同事午饭"), home.adapter.pendingItems.map { it.content })

        // Opens the more menu of the list's first row and picks an entry from the popup window
        // shown last: edit for option 0, delete for anything else.
        fun more(page: Fragment, list: androidx.recyclerview.widget.RecyclerView, option: Int) {
            row(list, 0).findViewById<View>(R.id.iv_more).performClick()
            shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView
                .findViewById<View>(if (option == 0) R.id.tv_edit else R.id.tv_delete).performClick()
            runFor(100)
        }
        more(home, home.binding.rvList, 0)
        val edit = openedPage(home.requireActivity(), AddOrEditItineraryFragment::class.java)
        assertEquals("编辑行程", edit.binding.tvTitle.text.toString())
        edit.binding.etContent.setText("项目周会改到下午")
        edit.binding.btnSave.performClick()
        assertEquals("编辑行程成功", ShadowToast.getTextOfLatestToast())
        resume(home)
        assertEquals("项目周会改到下午", home.adapter.pendingItems[0].content)

        home.binding.tvTime.performClick()
        home.dialogOf<SelectDateDialog>().binding.btnConfirm.performClick()
        runFor(100)
        // Confirming the date dialog without changes makes the header show today's date, and both
        // notes stay listed.
        assertEquals(formatDate(System.currentTimeMillis()) + " 2", "${home.binding.tvTime.text} ${home.adapter.pendingItems.size}")

        home.binding.tvHistory.performClick()
        val history = openedPage(home.requireActivity(), ItineraryHistoryFragment::class.java)
        assertEquals(2, history.adapter.pendingItems.size)
        // Row 0 of the history is 晨会, so deleting it leaves only 午饭 in the store.
        more(history, history.binding.rvList, 1)
        history.dialogOf<ItineraryDeleteConfirmDialog>().binding.btnConfirm.performClick()
        runFor(100)
        assertEquals(listOf("午饭"), ItineraryViewModel().getList()!!.map { it.title })
        history.binding.btnClear.performClick()
        history.dialogOf<ItineraryHistoryClearConfirmDialog>().binding.btnConfirm.performClick()
        // A new view model reads the store directly, so this checks that the clear reached storage
        // and not just the list.
        assertEquals(0, ItineraryViewModel().getList().orEmpty().size)
        assertEquals(0, history.adapter.pendingItems.size)
    }

    /** L4: a note without a title is refused with the page's message and nothing is stored. */
    @Test
    fun l4_emptyTitleIsRefused() {
        val home = openInStub(ItineraryHomeFragment::class.java)
        val before = ItineraryViewModel().getList().orEmpty()
        home.binding.btnAdd.performClick()
        val page = openedPage(home.requireActivity(), AddOrEditItineraryFragment::class.java)
        // Date and time are typed straight into the fields, so only the missing title can cause
        // the refusal.
        page.binding.apply { etContent.setText("项目周会"); etDate1.setText("2024-05-06"); etDate2.setText("09:30:00") }
        page.binding.btnSave.performClick()
        assertEquals("请输入行程标题", ShadowToast.getTextOfLatestToast())
        assertEquals(before, ItineraryViewModel().getList().orEmpty())
        // A refused save keeps the editor's activity open.
        assertFalse(page.requireActivity().isFinishing)
    }
}
