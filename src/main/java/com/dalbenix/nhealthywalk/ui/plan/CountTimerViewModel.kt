/*
 * Runs a one-second countdown in viewModelScope and publishes the seconds left through a
 * StateFlow; start restarts it and cancel stops it at zero.
 */
package com.dalbenix.nhealthywalk.ui.plan

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** A countdown in whole seconds: [remaining] falls by one each second to 0. */
class CountTimerViewModel : ViewModel() {

    private val _remaining = MutableStateFlow(0)
    val remaining: StateFlow<Int> = _remaining

    private var job: Job? = null

    fun start(seconds: Int) {
        // Cancelling first keeps two loops from decrementing together; start(3) shows 3, then 2, 1
        // and 0 a second apart, and start(0) never enters the loop.
        job?.cancel()
        _remaining.value = seconds
        job = viewModelScope.launch {
            while (_remaining.value > 0) {
                delay(1000L)
                _remaining.value = _remaining.value - 1
            }
        }
    }

    fun cancel() {
        job?.cancel()
        _remaining.value = 0
    }
}
