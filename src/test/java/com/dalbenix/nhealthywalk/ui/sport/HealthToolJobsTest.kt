/*
 * Covers the health tools: the food and sport wheels, body data with its BMI, the body and weight
 * record lists, and the food articles. Body and weight data also go to the stub server, and its
 * SportRoutes state is cleared before every test. Each test therefore starts with no users or
 * weights, so the single() lookups find exactly the record the test itself made. Screens are
 * reached by clicks and startNext, or built directly with Robolectric where the flow under test
 * does not lead to them.
 */
package com.dalbenix.nhealthywalk.ui.sport

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.dialog.MmkvStore
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment
import com.dalbenix.nhealthywalk.ui.user.BodyRecordActivity
import com.dalbenix.nhealthywalk.ui.user.WeightRecordActivity
import com.dalbenix.nhealthywalk.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import server.SportRoutes

@RunWith(RobolectricTestRunner::class)
class HealthToolJobsTest {

    @Before
    fun reset() = SportRoutes.reset()

    /** The sector (45° each, the first centred on the top) a pointer stopping at [turns] points to. */
    private fun sector(turns: Float) = (((turns % 1f) * 360f + 22.5f) / 45f).toInt() % 8

    @Test
    fun p10_wheelsShowWhereThePointerStops() {
        // The app is launched first, and the wheel activity is then built directly.
        launchApp()
        val eat = Robolectric.buildActivity(LuckyWheelActivity::class.java).setup().get()
        eat.binding.btnWheelPoint.performClick()
        // 4500 ms lets the spin come to rest before the result is read.
        runFor(4500)
        val foods = listOf("蔬菜沙拉", "西北风", "牛奶鸡蛋", "奶昔代餐", "水煮牛肉", "鸡胸肉沙拉", "水果拼盘", "减脂意面")
        // sector shifts the angle by 22.5° so each 45° sector is centred on its slot. For example,
        // turns 0.3 gives 108 + 22.5 = 130.5, and 130.5 / 45 = 2.9, which is sector 2. Turns 1.95
        // gives 342 + 22.5 = 364.5, then 8.1, and % 8 wraps that back to sector 0.
        assertEquals(foods[sector(eat.pointerAngle)], eat.binding.tvResult.text.toString())
        assertEquals(View.VISIBLE, eat.binding.llContent.visibility)

        val move = openInStub(LuckyWheelFragment::class.java)
        move.binding.btnWheelPoint.performClick()
        runFor(4500)
        val sports = listOf("竞走", "散步", "羽毛球", "瑜伽", "爬楼梯", "骑行", "跳绳", "慢跑")
        // The fragment's wheel reports where it stopped as startAngle, which is read the same way.
        assertEquals(sports[sector(move.startAngle)], move.binding.tvResult.text.toString())
    }

    @Test
    fun t2_bodyDataSavedSentAndShownWithBmi() {
        val main = launchApp()
        main.supportFragmentManager.fragments.filterIsInstance<MainFragment>().single().viewBinding.tvAnalysis.performClick()
        // The analysis page opens only after watchReward(main) has run.
        watchReward(main)
        val host = startNext(main, StubActivity::class.java)
        runFor(500)
        // The host holds exactly one fragment, the analysis page.
        val analysis = host.get().supportFragmentManager.fragments.single() as HomeAnalysisFragment
        val view = analysis.requireView()
        view.findViewById<View>(R.id.btn_body_set).performClick()
        val body = startNext(host.get(), BodyDataActivity::class.java).get()
        body.binding.etHeight.setText("170.5")
        body.binding.etWeight.setText("72.5")
        body.binding.etWaist.setText("80")
        body.binding.tvSave.performClick()
        // Saving goes through the server, so up to 8000 ms are allowed for the screen to close.
        assertTrue(waitFor(8000) { body.isFinishing })
        // Pausing and resuming the host makes the analysis page reload the saved data.
        host.pause().resume()
        // 72.5 / 1.705² = 24.94
        assertEquals(listOf("24.9", "正常", "170.5cm", "80cm", "修改数据"),
            listOf(R.id.tv_bmi, R.id.tv_state, R.id.tv_height, R.id.tv_waist, R.id.btn_body_set)
                .map { view.findViewById<android.widget.TextView>(it).text.toString() })
        // The server holds one user with one weight record, whose height and weight are the
        // strings as typed.
        val weight = SportRoutes.users.values.single().weights.single()
        assertEquals("170.5" to "72.5", weight.height to weight.weight)
        // The walk chart is expected to hold seven points.
        assertEquals(7, (analysis.binding as com.dalbenix.nhealthywalk.databinding.FragmentHomeAnalysisBinding).lineChartWalk.data!!.entryCount)
    }

    @Test
    fun t2_bodyDataAndWeightRecordsDeletedFromTheirLists() {
        launchApp()
        val tool = openInStub(ToolFragment::class.java)
        tool.binding.llBodyRecord.performClick()
        val list = startNext(tool.requireActivity(), BodyRecordActivity::class.java).get()
        // Reads the shown value of one row in the body record list.
        fun value(pos: Int) = row(list.binding.rvList, pos).findViewById<TextView>(R.id.tv_content).text.toString()
        row(list.binding.rvList, 2).performClick()
        ShadowDialog.getLatestDialog().findViewById<EditText>(R.id.et_content).setText("81")
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        // Row 2 is the waist entry, shown with cm.
        assertEquals("81cm", value(2))
        row(list.binding.rvList, 2).performLongClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        // After the deletion, both the row and the stored NSTEP_WAIST read "--".
        assertEquals("--" to "--", value(2) to MmkvStore.get("--", "NSTEP_WAIST"))

        val body = Robolectric.buildActivity(BodyDataActivity::class.java).setup().get()
        body.binding.etHeight.setText("170")
        body.binding.etWeight.setText("65.5")
        // The weight saved here becomes the record that the weight list loads.
        body.binding.tvSave.performClick()
        waitFor(8000) { body.isFinishing }
        val weights = Robolectric.buildActivity(WeightRecordActivity::class.java).setup().get()
        waitFor(3000) { weights.recordAdapter.data.isNotEmpty() }
        assertEquals("65.5kg", row(weights.binding.rvList, 0).findViewById<TextView>(R.id.tv_weight).text.toString())
        // The long-click deletes the weight without a confirm dialog, and the server's copy goes
        // as well.
        row(weights.binding.rvList, 0).performLongClick()
        waitFor(3000) { weights.recordAdapter.data.isEmpty() }
        assertEquals(View.VISIBLE, weights.binding.emptyView.visibility)
        assertTrue(SportRoutes.users.values.single().weights.isEmpty())
    }

    @Test
    fun t5_foodArticlesOpenTheirPages() {
        launchApp()
        val food = openInStub(FoodFragment::class.java)
        row(food.binding.rvFood, 3).performClick()
        val page = startNext(food.requireActivity(), FoodTipsActivity::class.java).get()
        // Row 3 of the food list opens the dinner page.
        assertEquals("—晚餐篇—", page.binding.tvFoodContent.text.toString())
        val home = openInStub(HappyStepHomeFragment::class.java)
        home.binding!!.btnArticle2.performClick()
        val summer = startNext(home.requireActivity(), FoodTipsActivity::class.java).get()
        assertEquals("夏季运动注意事项", summer.binding.tvTitle.text.toString())
        assertEquals(View.VISIBLE, summer.binding.tv9.visibility)
    }
}
