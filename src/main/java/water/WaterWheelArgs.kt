/*
 * Three shared callbacks that set up a wheel screen: dividerSetup configures a DefaultDecoration,
 * and forGoal and forCups write a "data" value and a "type" code into a Bundle.
 */
package water

import android.os.Bundle

import com.dalbenix.nhealthywalk.views.decoration.DefaultDecoration

import app.dialog.PrefsHelper

/**
 * 传参
 */

class WaterWheelArgs(private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(param: Any?) {
        // Kind 0 expects a DefaultDecoration and any other kind a Bundle; a wrong argument type
        // throws ClassCastException.
        when (kind) {
            0 -> (param as DefaultDecoration).setDivider(18, true)
            // Kind 1 and every kind other than 0 reach fillBundle, which branches on kind again:
            // forGoal writes the saved target and forCups writes the fixed 100.
            1 -> (param as Bundle).fillBundle()
            else -> (param as Bundle).fillBundle()
        }
    }

    /**
     * Kind 1 sends the saved drink count as type 2; any other kind sends 100 as type 3.
     */
    private fun Bundle.fillBundle() = when (kind) {
        1 -> {
            // PrefsHelper is read on every call, so each Bundle gets the value stored at that
            // moment.
            putInt("data", PrefsHelper.getWaterTarget())
            putInt("type", 2)
        }
        else -> {
            putInt("data", 100)
            putInt("type", 3)
        }
    }

    companion object {
        val dividerSetup: Function1<Any?, Unit> = WaterWheelArgs(0)
        val forGoal: Function1<Any?, Unit> = WaterWheelArgs(1)
        val forCups: Function1<Any?, Unit> = WaterWheelArgs(2)
    }
}
