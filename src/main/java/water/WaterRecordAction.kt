/*
 * Acts on an amount picked in a wheel dialog. Kind 0 shows an ad, with CupGoalSaveAction as the
 * success callback. Other kinds store a new drink record stamped with the current time and save it
 * as serialized text under "happy_drink". They then refresh the fragment and finally run the
 * callback.
 */
package water

import com.dalbenix.nhealthywalk.entity.DrinkWaterEntity
import com.dalbenix.nhealthywalk.ui.water.HappyWaterFragment

import ads.AdHelper
import app.dialog.PrefsHelper
import serial.Serializer
import tasks.CupGoalSaveAction

/**
 * 喝水记录
 */
class WaterRecordAction(
    private val fragment: HappyWaterFragment,
    private val kind: Int,
) : (Int, () -> Any) -> Unit {
    override fun invoke(amount: Int, callback: () -> Any) {
        when (kind) {
            // Kind 0 goes through an ad; DrinkAmountCallback is the onFailure handler, with the same
            // amount and callback.
            0 -> AdHelper.showAd(fragment.requireActivity(), callback = CupGoalSaveAction(amount, fragment, callback), onFailure = DrinkAmountCallback(amount, fragment, callback))
            else -> {
                val entity = DrinkWaterEntity(System.currentTimeMillis(), amount)
                val list = mutableListOf<DrinkWaterEntity>()
                // A null stored list counts as no records, so the new entity is the only one.
                PrefsHelper.getDrinkRecords()?.let(list::addAll)
                // Inserting at index 0 keeps the newest record first.
                list.add(0, entity)
                val value = if (list.isEmpty()) "" else Serializer.serialize(list)
                PrefsHelper.saveString(value, "happy_drink")
                // The view is refreshed from the saved data before the caller's callback runs.
                fragment.refreshView()
                callback()
            }
        }
    }
}
