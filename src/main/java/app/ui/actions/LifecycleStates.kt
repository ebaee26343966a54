/*
 * Turns a Lifecycle into a flow of its states.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn

/** This lifecycle's state, now and on every change (observed on the main thread). */
val Lifecycle.currentStateFlow: Flow<Lifecycle.State>
    get() = callbackFlow {
        // Each event sends currentState, not the event itself, so repeated states are collapsed by
        // distinctUntilChanged.
        val observer = LifecycleEventObserver { _, _ -> trySend(currentState) }
        addObserver(observer)
        // Sends the current state at once, so a collector gets a value before any event arrives.
        trySend(currentState)
        // The observer is removed when collection is cancelled or ends.
        awaitClose { removeObserver(observer) }
    }.flowOn(Dispatchers.Main.immediate).distinctUntilChanged()
