/*
 * Wraps MmkvStore with key constants, defaults and typed properties for the daily step, calorie
 * and water targets and today's cup count, and parses the stored cup-record JSON. Every read goes
 * through get, whose default both fills a missing value and decides the type the result is cast
 * back to. It also holds two small UI helpers: a progress text and a press-to-shrink touch effect.
 */
package app.dialog

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import com.dalbenix.nhealthywalk.entity.DrinkWaterEntity
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * Typed reads and writes of the app's MMKV keys (through [MmkvStore]) and the daily targets:
 * steps "NSTEP_TARGETSTEPS", kcal "NSTEP_TARGETCALORIES", cups "NSTEP_TARGETWATER"; cups drunk
 * today "NSTEP_WATER"; the cup records "happy_drink" (a JSON list, newest first).
 */
object PrefsHelper {

    const val KEY_STEP_TARGET = "NSTEP_TARGETSTEPS"
    const val KEY_CALORIE_TARGET = "NSTEP_TARGETCALORIES"
    const val KEY_DRINK_TARGET = "NSTEP_TARGETWATER"
    const val KEY_WATER = "NSTEP_WATER"
    const val KEY_DRINK_RECORDS = "happy_drink"

    const val DEFAULT_STEP_TARGET = 5000
    const val DEFAULT_CALORIE_TARGET = 200
    const val DEFAULT_DRINK_TARGET = 8

    /** The stored value, or [default] when none is stored; the default fixes the type. */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(default: T, key: String): T = MmkvStore.get(default, key) as T

    fun write(key: String, value: Any) = MmkvStore.put(value, key)

    fun putInt(value: Int, key: String) = MmkvStore.put(value, key)

    fun saveString(value: String, key: String) = MmkvStore.put(value, key)

    /**
     * The JvmName is needed: without it this getter's JVM name would be getStepTarget(), clashing
     * with the function of that name below.
     */
    var stepTarget: Int
        @JvmName("stepTargetValue") get() = get(DEFAULT_STEP_TARGET, KEY_STEP_TARGET)
        set(value) = putInt(value, KEY_STEP_TARGET)

    /**
     * Renamed the same way. Reads and writes go straight to MmkvStore; nothing is cached here.
     */
    var calorieTarget: Int
        @JvmName("calorieTargetValue") get() = get(DEFAULT_CALORIE_TARGET, KEY_CALORIE_TARGET)
        set(value) = putInt(value, KEY_CALORIE_TARGET)

    var drinkTarget: Int
        @JvmName("drinkTargetValue") get() = get(DEFAULT_DRINK_TARGET, KEY_DRINK_TARGET)
        set(value) = putInt(value, KEY_DRINK_TARGET)

    /** Cups drunk today. */
    var drinkCount: Int
        /**
         * 0 when no cup has been recorded.
         */
        @JvmName("drinkCountValue") get() = get(0, KEY_WATER)
        set(value) = putInt(value, KEY_WATER)

    fun getStepTarget(): Int = stepTarget

    fun getCaloriesTarget(): Int = calorieTarget

    fun getWaterTarget(): Int = drinkTarget

    fun getWaterCount(): Int = drinkCount

    /** Saves the daily cup goal picked on the cup wheel. */
    fun saveDrinkAmount(amount: Int) {
        // Writes through the drinkTarget setter, so it replaces the value getWaterTarget() reads.
        drinkTarget = amount
    }

    /** The cup records, newest first; null when none are stored. */
    fun getDrinkRecords(): List<DrinkWaterEntity>? {
        // An empty string marks that no records are stored.
        val json = get("", KEY_DRINK_RECORDS)
        if (json.isEmpty()) return null
        // Malformed JSON yields null instead of throwing. The anonymous TypeToken keeps the List
        // element type, which erasure would otherwise lose.
        return try {
            Gson().fromJson<List<DrinkWaterEntity>>(json, object : TypeToken<List<DrinkWaterEntity>>() {}.type)
        } catch (e: Exception) {
            null
        }
    }

    /** "current/target", e.g. "3/8". */
    fun formatProgress(current: Int, target: Int): String = "$current/$target"

    /** Shrinks [view] to [scale] while it is pressed. */
    @SuppressLint("ClickableViewAccessibility")
    fun applyPressScale(view: View, scale: Float) {
        // Replaces any touch listener the view already has.
        view.setOnTouchListener { v, event ->
            when (event.actionMasked) {
                // Both animations take 100 ms. UP and CANCEL restore full size, so a press that is
                // dragged away still springs back.
                MotionEvent.ACTION_DOWN -> v.animate().scaleX(scale).scaleY(scale).setDuration(100).start()
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL ->
                    v.animate().scaleX(1f).scaleY(1f).setDuration(100).start()
            }
            // Returning false leaves the event unconsumed, so the view's own click handling still
            // runs.
            false
        }
    }
}
