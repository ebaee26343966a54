/*
 * Keeps only the newest event in a StateFlow; posting a value equal to the current one emits
 * nothing.
 */
package com.dalbenix.nhealthywalk.ui.user

import kotlinx.coroutines.flow.MutableStateFlow

/** The latest event, kept for whoever collects [events] next. */
open class EventFlow<T>(initial: T) {
    val events = MutableStateFlow(initial)

    fun post(event: T) {
        events.value = event
    }
}
