/*
 * Kept in a ViewModel, so both values survive rotation; isCounting is volatile, so a change made
 * on one thread is seen on others.
 */
package com.pelsavel.android.me.core.reward

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow

/** The local reward video's countdown: seconds left, and whether it is running (paused while in the background). */
class CountDownViewModel : ViewModel() {
    @Volatile
    var isCounting: Boolean = false
    val countdown = MutableStateFlow(0)
}
