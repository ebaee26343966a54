package state

/** The battery state ad requests record: level (percent) and status (BatteryManager.BATTERY_STATUS_*). */
class AdStateHolder(@Volatile var level: Int, @Volatile var status: Int)
