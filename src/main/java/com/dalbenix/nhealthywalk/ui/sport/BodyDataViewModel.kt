/*
 * Wraps SportRepository calls for the body and weight screens. Each suspend function runs its
 * SportApi call through the repository's request helper and returns that result unchanged.
 */
package com.dalbenix.nhealthywalk.ui.sport

import androidx.lifecycle.ViewModel
import app.result.Success
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Body data and the home charts: the daily totals (homeList) and the weight records.
 */
class BodyDataViewModel : ViewModel() {

    private val repository by lazy { SportRepository() }

    fun repository(): SportRepository = repository

    /** The daily calorie and step totals, fetched on each collection; empty on failure. */
    @Suppress("UNCHECKED_CAST")
    val homeList: Flow<List<TodayRunBean>> = flow {
        val result = repository.fetchHomeList()
        // A Success whose data is null also yields an empty list.
        emit(if (result is Success<*>) (result.data as List<TodayRunBean>?).orEmpty() else emptyList())
    }

    /**
     * Inside the lambda SportApi is the receiver, so addWeight here is the API method, not this
     * function.
     */
    suspend fun addWeight(height: String, weight: String) = repository.request { addWeight(height, weight) }

    suspend fun fetchWeightRecords(page: Int) = repository.request { weightList(page) }

    suspend fun deleteWeight(id: Int) = repository.request { deleteWeight(id) }

    suspend fun fetchLatestWeight() = repository.request { latestWeight() }
}
