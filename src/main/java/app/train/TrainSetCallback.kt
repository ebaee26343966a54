/*
 * Picker result handler for TrainSetActivity: it parses the value, stores it as a string in
 * setConfig, then calls showSettings and updateConfig.
 */
package app.train

import com.dalbenix.nhealthywalk.ui.breath.TrainSetActivity

/**
 * A value picked on the settings screen: [type] 1 prepare seconds, 2 breathing cycles, 3 level
 * (1-based). The value is kept in the screen's settings, shown and saved.
 */
class TrainSetCallback(
    private val activity: TrainSetActivity,
    private val type: Int,
) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        // A Number is truncated, e.g. 3.7 becomes 3; a string must be an integer such as "12";
        // anything else returns without a change.
        val number = (value as? Number)?.toInt() ?: value?.toString()?.toIntOrNull() ?: return
        when (type) {
            1 -> activity.setConfig.planTime = number.toString()
            2 -> activity.setConfig.forNum = number.toString()
            else -> activity.setConfig.level = number.toString()
        }
        activity.showSettings()
        activity.updateConfig(false)
    }
}
