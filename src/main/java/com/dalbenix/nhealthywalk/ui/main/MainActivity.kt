/*
 * Hosts the main tabs in a ViewPager2 linked to a TabLayout and runs a start-up WorkFlow of
 * interstitial and dialog nodes. It also schedules a StepUploadTask every ten minutes and collects
 * tab state in lifecycleScope. A TargetHomeEvent switches tabs through MainViewModel, and
 * onDestroy removes the tab listener and cancels the timer.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.content.Intent
import android.view.LayoutInflater
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import androidx.fragment.app.FragmentManager
import com.google.android.material.tabs.TabLayoutMediator
import com.pelsavel.android.me.repository.localcache.AdLocalCache
import com.dalbenix.nhealthywalk.databinding.ActivityMainBinding
import com.dalbenix.nhealthywalk.event.TargetHomeEvent
import com.dalbenix.nhealthywalk.ui.BaseActivity
import welvevan.ActivityCallback
import welvevan.DialogNode
import welvevan.InterstitialNode
import welvevan.PostDelayedAction
import welvevan.WorkFlow
import welvevan.WorkNode
import app.ui.misc.ViewModelLookup
import app.ui.actions.StepUploadTask
import app.ui.actions.collectMainTabState
import actions.MainTabSelectedListener
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.Timer

class MainActivity : BaseActivity<ActivityMainBinding>(), ActivityCallback {


    /**
     * Assigned in initView.
     */
    lateinit var pagerAdapter: MainPagerAdapter

    /**
     * These lazies skip locking, so they must be read from one thread only.
     */
    val mainViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, MainViewModel::class) }

    val userProfileViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, UserProfileViewModel::class) }

    val tabSwitchAdViewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, TabSwitchInsertAdViewModel::class) }

    /** The manager the start-up flow's dialogs are shown with. */
    val dialogManager: FragmentManager get() = supportFragmentManager

    /**
     * Removes the same listener instance that initView added, then stops the upload timer and its
     * task.
     */
    override fun onDestroy() {
        super.onDestroy()
        viewBinding.tabLayout.removeOnTabSelectedListener(tabSelectedListener)
        if (::todayTimer.isInitialized) {
            todayTimer.cancel()
        }
        todayTask?.cancel() // 释放 TimerTask
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

    }

    override fun initData() {
        // Two interstitial nodes are always added; without privacy consent a DialogNode and a
        // third interstitial follow, giving either 2 or 4 nodes in that order.
        val workList = buildList<WorkNode> {
            add(InterstitialNode(this@MainActivity))
            add(InterstitialNode(this@MainActivity))
            if (!AdLocalCache.isPrivacyAgree()) {
                add(DialogNode(this@MainActivity, this@MainActivity, 0))
                add(InterstitialNode(this@MainActivity))
            }
        }
        val workFlow = WorkFlow(workList, PostDelayedAction(this, 1))
        // The flow starts at the first node that is ready to run
        val currentNode = workList.firstOrNull { it.canEnter() }
        // The node is stored before enter runs; if no node can enter, it stays null and nothing
        // starts.
        workFlow.node = currentNode
        currentNode?.enter(workFlow, null)
        // Runs immediately and then every 600000 ms until onDestroy cancels it.
        todayTimer = Timer()
        val task = StepUploadTask(this, 2)
        todayTask = task
        todayTimer.schedule(task, 0, 10 * 60 * 1000L)
        // The collection is cancelled along with lifecycleScope when the activity is destroyed.
        lifecycleScope.launch { collectMainTabState(this@MainActivity) }

    }

    /**
     * Kept as a field so the same instance can be removed in onDestroy.
     */
    val tabSelectedListener = MainTabSelectedListener(this)
    lateinit var todayTimer: Timer
    var todayTask: StepUploadTask? = null
    override fun initView() {
        pagerAdapter = MainPagerAdapter(this)
        // Keeps up to four pages on each side alive, and swiping is disabled, so pages change only
        // through tab selection.
        viewBinding.viewPager.offscreenPageLimit = 4
        viewBinding.viewPager.adapter = pagerAdapter
        viewBinding.viewPager.isUserInputEnabled = false
        // autoRefresh is true and smoothScroll is false, so tab selection jumps straight to a
        // page.
        TabLayoutMediator(
            viewBinding.tabLayout, viewBinding.viewPager, true, false,
            androidx.constraintlayout.core.state.TabAndItemCallback(this, 19)
        ).attach()

        viewBinding.tabLayout.addOnTabSelectedListener(tabSelectedListener)
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        return ActivityMainBinding.inflate(inflater)
    }

    override fun usesImmersiveBar(): Boolean {
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTargetHomeEvent(event: TargetHomeEvent) {
        // The event's index is passed unchanged to the view model.
        mainViewModel.value.selectTab(event.tabIndex)
    }

    companion object {
        const val INITIAL_INDEX = 0
    }
}
