/*
 * Holds a flag that starts as true, exposed as a read-only StateFlow.
 */
package com.dalbenix.nhealthywalk.ui

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/** PlaceholderActivity's state: whether the main screen may open. */
class PlaceholderViewModel : ViewModel() {
    val state: StateFlow<Boolean> = MutableStateFlow(true)
}
