/*
 * Serves two screens with one class: it labels MainActivity's pager tabs, and it opens a sport's
 * catalog when SportCatalogFragment's list is tapped. Neither method reads kind; each casts host
 * to the screen it expects.
 */
package androidx.constraintlayout.core.state

import android.content.Intent
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.dalbenix.nhealthywalk.api.model.MotionTagBeanItem
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogActivity
import com.dalbenix.nhealthywalk.ui.sport.SportCatalogFragment
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/**
 * The app's shared tab and list callbacks; [kind] picks the job and [host] is the screen that
 * owns it:
 * - 19: MainActivity's tab strategy; each tab takes its title and icon from the pager adapter.
 * - 28: SportCatalogFragment's sport-type list; a tap opens SportCatalogActivity for that sport.
 */
class TabAndItemCallback(private val host: Any, private val kind: Int) :
    TabLayoutMediator.TabConfigurationStrategy, OnItemClickListener {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Only a MainActivity host works here; any other throws ClassCastException, and the pager
        // adapter must supply a title and an icon for every position.
        val adapter = (host as MainActivity).pagerAdapter
        tab.text = adapter.getTabTitle(position)
        tab.setIcon(adapter.getTabIcon(position))
    }

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        val fragment = host as SportCatalogFragment
        // position indexes the adapter's current data, whose items must be MotionTagBeanItem.
        val item = adapter.data[position] as MotionTagBeanItem
        val intent = Intent(fragment.requireContext(), SportCatalogActivity::class.java)
        intent.putExtra("MotionKey", item.id)
        intent.putExtra("SportTypeTitleKey", item.name)
        fragment.startActivity(intent)
    }
}
