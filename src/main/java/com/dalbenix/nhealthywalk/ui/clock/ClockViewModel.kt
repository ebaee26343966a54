package com.dalbenix.nhealthywalk.ui.clock

import androidx.lifecycle.ViewModel

/**
 * The clock-in screens' view model: drink water, sport clock-in, the daily health check-in and the
 * clock-in tasks (types 1-6) with their streaks. Every call answers Success(data) or
 * Failure(error).
 */
class ClockViewModel : ViewModel() {

    private val repository by lazy { ClockRepository() }

    fun repository(): ClockRepository = repository

    /** Today's drink-water clock-in (DrinkWater). */
    suspend fun getDrinkWater() = repository.request { drinkWater() }

    suspend fun getDrinkWaterRecord() = getDrinkWater()

    suspend fun fetchDrink() = getDrinkWater()

    /** Clocks in today's drink and answers the new state (DrinkWater). */
    suspend fun getDrinkWaterStatus() = repository.request { addDrinkWater() }

    /** Whether today's sport of [type] is clocked in (SportClockBean). */
    suspend fun getSportClock(type: Int) = repository.request { sportClockStatus(type) }

    /** Clocks in today's sport of [type] (SportClockBean). */
    suspend fun sportClock(type: Int) = repository.request { sportClock(type) }

    suspend fun checkIn() = repository.request { checkIn() }

    /** Clocks in today's task of [type] (ClockListItem with its streak). */
    suspend fun clockTask(type: Int) = repository.request { clockTask(type) }

    /** The streak of each task type (ClockListBean). */
    suspend fun clockList() = repository.request { clockList() }

    companion object {
        /** The holder the clock calls reach the repository through. */
        fun repositoryHolder(viewModel: ClockViewModel): ClockViewModel = viewModel
    }
}
