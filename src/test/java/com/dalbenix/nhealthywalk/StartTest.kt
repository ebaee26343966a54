/*
 * A cold-start smoke test, plus describe, the helper tests use to read a screen as one string of
 * its visible texts.
 */
package com.dalbenix.nhealthywalk

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /** S1, S2: the launcher hands on to MainActivity, whose tab bar drives the pager. */
    @Test
    fun s1_coldStartShowsMainWithTabs() {
        val main = launchApp()
        assertTrue(main is MainActivity)
        // Prints the screen's texts to the test output for reading.
        println("Screen: " + describe(main.window.decorView))
        val tabs = main.findViewById<TabLayout>(R.id.tab_layout)
        assertTrue(tabs.tabCount >= 2)
        tabs.getTabAt(1)!!.select()
        runFor(500)
        assertEquals(1, main.findViewById<ViewPager2>(R.id.view_pager).currentItem)
    }
}

/** The texts a screen shows, in view order. */
fun describe(view: View): String = buildList {
    fun walk(v: View) {
        // A view that is not VISIBLE hides its whole subtree, so texts under a GONE parent are
        // left out.
        if (v.visibility != View.VISIBLE) return
        // Example: a visible layout holding "A", a blank TextView and a GONE "B" gives "A".
        if (v is TextView && v.text.isNotBlank()) add(v.text.toString())
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(view)
}.joinToString(" | ")
