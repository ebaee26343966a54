/*
 * Holds the latest arguments for the fragment that StubActivity hosts and lets the activity
 * collect them. emitBundle does the emitting and collectStubArguments the collecting.
 */
package com.dalbenix.nhealthywalk.ui

import android.os.Bundle
import androidx.lifecycle.ViewModel
import app.ui.misc.emitBundle
import app.ui.misc.collectStubArguments
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow

/** Keeps the arguments of the fragment that StubActivity hosts. */
class StubViewModel : ViewModel() {

    /** The arguments as they arrive; the latest one is replayed to a late collector. */
    val events = MutableSharedFlow<Bundle?>(replay = 1)

    /**
     * A read-only view of events for collectors.
     */
    val state: SharedFlow<Bundle?> get() = events

    suspend fun setBundleData(bundle: Bundle?) = emitBundle(this, bundle)

    /** Hands the arguments to the hosted fragment for as long as [activity] collects them. */
    suspend fun passArguments(activity: StubActivity) = collectStubArguments(activity)
}
