/*
 * Holds the selected main tab as a StateFlow that starts at MainActivity.INITIAL_INDEX and is
 * overwritten by selectTab.
 */
package com.dalbenix.nhealthywalk.ui.main

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/** The main screen's state: the tab shown. */
class MainViewModel : ViewModel() {

    private val selectedTab = MutableStateFlow(MainActivity.INITIAL_INDEX)

    /** The index of the tab to show; MainActivity follows it. */
    val stateFlow: StateFlow<Int> = selectedTab.asStateFlow()

    fun selectTab(index: Int) {
        // StateFlow drops a value equal to the current one, so choosing the tab already shown
        // emits nothing.
        selectedTab.value = index
    }
}
