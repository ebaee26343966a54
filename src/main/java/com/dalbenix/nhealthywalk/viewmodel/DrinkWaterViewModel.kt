/*
 * Reads the saved cup records and the daily cup goal from PrefsHelper. It finds today's cups by
 * formatting each record's timestamp as yyyyMMdd, comparing that string with AppUtils.today() and
 * summing the count of the matches.
 */
package com.dalbenix.nhealthywalk.viewmodel

import androidx.lifecycle.ViewModel
import app.dialog.PrefsHelper
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.entity.DrinkWaterEntity
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The cup records ("happy_drink", newest first) and the daily cup goal. */
class DrinkWaterViewModel : ViewModel() {

    /**
     * A null store becomes an empty list, so todayCups returns 0 instead of failing.
     */
    fun records(): List<DrinkWaterEntity> = PrefsHelper.getDrinkRecords().orEmpty()

    /** Cups recorded today. */
    fun todayCups(): Int {
        val format = SimpleDateFormat("yyyyMMdd", Locale.US)
        val today = AppUtils.today()
        return records().filter { format.format(Date(it.time)) == today }.sumOf { it.count }
    }

    fun goal(): Int = PrefsHelper.getWaterTarget()
}
