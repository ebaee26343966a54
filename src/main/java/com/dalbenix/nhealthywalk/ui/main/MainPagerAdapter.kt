/*
 * Gives the main ViewPager2 a new fragment for each tab. TITLES and ICONS supply each tab's label
 * and drawable by the same index.
 */
package com.dalbenix.nhealthywalk.ui.main

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.TabRecordFragment
import com.dalbenix.nhealthywalk.ui.sport.SportFragment
import com.dalbenix.nhealthywalk.ui.user.UserFragment

/**
 * The main screen's tab pages: home (today's steps), sport, records and the user page, with each
 * tab's title and icon.
 */
class MainPagerAdapter(activity: FragmentActivity) : FragmentStateAdapter(activity) {

    /**
     * The page count follows TITLES, so TITLES, ICONS and the TAB_ constants must change together.
     */
    override fun getItemCount(): Int = TITLES.size

    /**
     * Any position other than 0 to 2 falls to UserFragment, so TAB_MINE (3) needs no branch of its
     * own.
     */
    override fun createFragment(position: Int): Fragment = when (position) {
        TAB_HOME -> MainFragment()
        TAB_SPORT -> SportFragment()
        TAB_RECORD -> TabRecordFragment()
        else -> UserFragment()
    }

    /**
     * No bounds check: a position past 3 throws ArrayIndexOutOfBoundsException, and the same holds
     * for getTabIcon.
     */
    fun getTabTitle(position: Int): String = TITLES[position]

    fun getTabIcon(position: Int): Int = ICONS[position]

    companion object {
        const val TAB_HOME = 0
        const val TAB_SPORT = 1
        const val TAB_RECORD = 2
        const val TAB_MINE = 3

        val TITLES = arrayOf("首页", "运动", "记录", "我的")
        val ICONS = intArrayOf(R.drawable.b_tab_home, R.drawable.b_tab_sport, R.drawable.b_tab_record, R.drawable.b_tab_mine)
    }
}
