package com.dalbenix.nhealthywalk.ui.clock

import androidx.lifecycle.ViewModel
import app.clock.tasks.callAddDrinkWater
import app.clock.tasks.callSportClock
import app.clock.tasks.callDrinkWater
import app.clock.tasks.callClockTask
import app.clock.tasks.callCheckIn
import app.clock.tasks.callClockList
import app.clock.tasks.callSportClockStatus
import com.dalbenix.nhealthywalk.api.model.ClockListBean
import com.dalbenix.nhealthywalk.api.model.ClockListItem
import com.dalbenix.nhealthywalk.api.model.DrinkWater
import com.dalbenix.nhealthywalk.api.model.SportClockBean
import result.Result

/**
 * The clock-in screens' view model: drink water, sport clock-in, the daily health check-in and the
 * clock-in tasks (types 1-6) with their streaks. Every call answers Success(data) or
 * Failure(error).
 */
@Suppress("UNCHECKED_CAST")
class ClockViewModel : ViewModel() {

    private val repository by lazy { ClockRepository() }

    fun repository(): ClockRepository = repository

    /** Today's drink-water clock-in. */
    suspend fun getDrinkWater() = callDrinkWater(this) as Result<DrinkWater>

    suspend fun getDrinkWaterRecord() = getDrinkWater()

    suspend fun fetchDrink() = getDrinkWater()

    /** Clocks in today's drink and answers the new state. */
    suspend fun getDrinkWaterStatus() = callAddDrinkWater(this) as Result<DrinkWater>

    /** Whether today's sport of [type] is clocked in. */
    suspend fun getSportClock(type: Int) = callSportClockStatus(this, type) as Result<SportClockBean>

    /** Clocks in today's sport (type 0, the home pages' sport clock-in). */
    suspend fun sportClock() = callSportClock(this) as Result<SportClockBean>

    /** The daily health check-in. */
    suspend fun checkIn() = callCheckIn(this) as Result<Any?>

    /** Clocks in today's task of [type] (1-6); answers its streak. */
    suspend fun clockTask(type: Int) = callClockTask(this, type, 1) as Result<ClockListItem>

    /** The streak of each task type. */
    suspend fun clockList() = callClockList(this) as Result<ClockListBean>

    companion object {
        /** The holder the clock calls reach the repository through. */
        fun repositoryHolder(viewModel: ClockViewModel): ClockViewModel = viewModel
    }
}
