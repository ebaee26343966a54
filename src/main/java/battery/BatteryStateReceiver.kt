/*
 * Receiver for battery-changed broadcasts that copies the level and status into the shared ad
 * state.
 */
package battery

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import state.AdStateHolder

/** Keeps [holder] up to date with the battery's level and status. */
class BatteryStateReceiver(private val holder: AdStateHolder) : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A null intent and any other action are ignored.
        if (intent?.action != Intent.ACTION_BATTERY_CHANGED) return
        // The current value is the default, so a broadcast missing an extra leaves that field
        // unchanged.
        holder.level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, holder.level)
        holder.status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, holder.status)
    }
}
