/*
 * Walks the exercise content pages. Each of the six class cards must open an article whose title
 * matches ExerciseClassFragment.CLASSES and whose list holds more than three items. The counts
 * kept in rows let the safety-rules page, opened from the tools page, be compared with class 0's
 * article. The test then checks that a knowledge tip opens a dialog showing the tip's title, and
 * that a sport-catalogue skill card opens a dialog its close button hides.
 */
package com.dalbenix.nhealthywalk.ui.exercise

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.clock.KnowledgeActivity
import com.dalbenix.nhealthywalk.ui.knowledge.KnowledgeFragment
import com.dalbenix.nhealthywalk.ui.knowledge.SportsSafetyRulesActivity
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogFragment
import com.dalbenix.nhealthywalk.ui.tool.ToolFragment
import com.dalbenix.nhealthywalk.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

/** Exercise articles, safety rules, knowledge tips and life-skill cards (T6). */
@RunWith(RobolectricTestRunner::class)
class ExerciseJobsTest {

    /**
     * Lays the list out at 1080 × 4000 so its rows are bound before a view holder is looked up. A
     * position outside the laid-out rows makes the !! throw.
     */
    private fun row(list: RecyclerView, position: Int): View {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun t6_exerciseClassesSafetyRulesKnowledgeAndLifeSkills() {
        // Each class card opens its article.
        val classes = openInStub(ExerciseClassFragment::class.java)
        // Item counts per article; entry 0 is reused for the safety-rules check below.
        val rows = IntArray(6)
        for (i in 0 until 6) {
            row(classes.binding.rvClass, i).performClick()
            // startNext builds the activity that the card click asked the host to start. So each
            // article is opened and checked before the next card is clicked.
            val article = startNext(classes.requireActivity(), ExerciseClassDetailActivity::class.java).get()
            assertEquals(ExerciseClassFragment.CLASSES[i].title, article.binding.tvTitle.text.toString())
            rows[i] = article.binding.rvList.adapter!!.itemCount
            assertTrue("article $i is empty", rows[i] > 3)
            assertTrue(describe(article.binding.rvList).isNotBlank())
        }

        // The tools page opens the safety rules: the same article as class 0.
        val tools = openInStub(ToolFragment::class.java)
        tools.binding.llSafetyRules.performClick()
        val rules = startNext(tools.requireActivity(), SportsSafetyRulesActivity::class.java).get()
        assertEquals("运动安全守则", rules.binding.tvTitle.text.toString())
        // The safety-rules page must list as many items as class 0's article.
        assertEquals(rows[0], rules.binding.rvList.adapter!!.itemCount)

        // A knowledge tip opens in the knowledge dialog.
        val knowledge = Robolectric.buildActivity(KnowledgeActivity::class.java).setup().get()
        val page = knowledge.supportFragmentManager.findFragmentById(R.id.fragment_container) as KnowledgeFragment
        val tip = row(page.binding.rvList, 0)
        val title = tip.findViewById<TextView>(R.id.tv_title).text.toString()
        tip.performClick()
        assertEquals(title, ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_content).text.toString())

        // A skill card of the sport catalogue opens its life-skill dialog, which closes.
        val catalog = openInStub(SportCatalogFragment::class.java)
        catalog.binding.srlSportSkill3.performClick()
        val skill = ShadowDialog.getLatestDialog()
        assertTrue(skill.isShowing)
        skill.findViewById<View>(R.id.img_close).performClick()
        // Closing may complete after the click, so waitFor polls until the dialog is hidden;
        // assertFalse then confirms the final state.
        assertTrue(waitFor { !skill.isShowing })
        assertFalse(skill.isShowing)
    }
}
