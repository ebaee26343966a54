/*
 * Stamps each ad request record with this handler's network number, AdStateHolder's current
 * battery level and status, and the wall-clock time, then keeps it in a list in memory.
 * AdRequestContext reads the package name once, when it is built.
 */
package handler

import android.content.Context
import slot.AdRequestRecord
import state.AdStateHolder

/** Records the ad requests of one network. */
interface AdHandler {
    fun record(slot: AdRequestRecord)
}

/** The app's side of every ad request: its package. */
class AdRequestContext(context: Context) {
    val packageName: String = context.packageName
}

/**
 * Records each request of network [platform] (0 Kuaishou, 1 GDT, 2 Pangle) with the battery state
 * at that time; [records] keeps them.
 */
class AdHandlerImpl(
    private val context: Context,
    private val requestContext: AdRequestContext,
    private val stateHolder: AdStateHolder,
    private val platform: Int,
) : AdHandler {
    val records: MutableList<AdRequestRecord> = mutableListOf()

    override fun record(slot: AdRequestRecord) {
        slot.platform = platform
        slot.batteryLevel = stateHolder.level
        slot.batteryStatus = stateHolder.status
        slot.time = System.currentTimeMillis()
        // The append locks on the list itself, so code reading records from other threads should
        // lock records too.
        synchronized(records) { records += slot }
    }
}
