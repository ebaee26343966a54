/*
 * Shows an interstitial ad on tab switches while the app is in the foreground. On creation it
 * starts TabSwitchAdCollector in viewModelScope, which keeps appInForeground current until the
 * model is cleared.
 */
package com.dalbenix.nhealthywalk.ui.main

import android.app.Activity
import ads.AdHelper
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.ui.actions.TabSwitchAdCollector
import kotlinx.coroutines.launch

/**
 * The insert ad shown when the user switches tabs. It follows the app's process state, so a tab
 * change while the app is in the background shows none.
 */
class TabSwitchInsertAdViewModel : ViewModel() {

    /** Whether the app is in the foreground; kept up to date by TabSwitchAdCollector. */
    @Volatile
    var appInForeground = true

    init {
        viewModelScope.launch { TabSwitchAdCollector(this@TabSwitchInsertAdViewModel).load() }
    }

    fun onTabSwitched(activity: Activity) {
        // Both the flag and a finishing activity block the ad.
        if (appInForeground && !activity.isFinishing) {
            AdHelper.showInterstitialAd(activity)
        }
    }
}
