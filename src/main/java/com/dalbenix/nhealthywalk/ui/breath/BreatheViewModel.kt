/*
 * Wraps each breathing endpoint as a suspend function that returns a Result. Each function builds
 * the request's parameter map, with numbers turned into strings, and calls the Retrofit interface.
 * The ApiResponse then passes through call. The interface is built once, on first use.
 */
package com.dalbenix.nhealthywalk.ui.breath

import app.api.ApiCallHelper
import androidx.lifecycle.ViewModel
import com.dalbenix.nhealthywalk.api.BreatheApi
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheHomeData
import com.dalbenix.nhealthywalk.api.model.BreatheListData
import com.dalbenix.nhealthywalk.api.model.BreatheLogUpdate
import com.dalbenix.nhealthywalk.api.model.BreatheNumData
import com.dalbenix.nhealthywalk.api.model.BreatheSetConfigData
import com.pelsavel.android.me.network.ApiResponse
import result.Result
import retrofit2.Retrofit

/**
 * The breathing screens' data: totals, configs and settings, music, session logs and records,
 * all from the server through [BreatheApi].
 */
class BreatheViewModel : ViewModel() {

    private val api: BreatheApi by lazy {
        // The Retrofit instance comes from the Koin container that UiHelpers.koin() reaches;
        // create builds the BreatheApi implementation from it.
        com.bumptech.glide.UiHelpers.koin().get<Retrofit>().create(BreatheApi::class.java)
    }

    /**
     * The home and totals requests take no parameters, hence the empty maps.
     */
    suspend fun fetchHome(): Result<BreatheHomeData> = call { api.getHomeData(emptyMap()) }

    suspend fun fetchBreatheNum(): Result<BreatheNumData> = call { api.getBreatheNum(emptyMap()) }

    suspend fun fetchConfig(type: Int): Result<BreatheConfigData> =
        call { api.getConfig(mapOf("breatheId" to type.toString())) }

    /** Saves the settings of category [type]; the answer is the config as it now stands. */
    suspend fun saveConfig(type: Int, set: BreatheSetConfigData): Result<BreatheConfigData> =
        call {
            // The set's fields are already strings, which applyConfig filled in from the last
            // config.
            api.saveConfig(
                mapOf(
                    "breatheId" to type.toString(),
                    "breatheConfigId" to set.breatheConfigId,
                    "planTime" to set.planTime,
                    "forNum" to set.forNum,
                    "level" to set.level,
                    "breatheMusicId" to set.breatheMusicId,
                    "breatheMusicTwoId" to set.breatheMusicTwoId,
                    "breatheMusicThreeId" to set.breatheMusicThreeId,
                    "breatheMusicFourId" to set.breatheMusicFourId,
                ),
            )
        }

    /**
     * slot picks which of the four music slots the list is for.
     */
    suspend fun fetchMusic(slot: Int): Result<List<Track>> =
        call { api.getMusicList(mapOf("slot" to slot.toString())) }

    suspend fun addLog(log: BreatheLogUpdate): Result<Any?> =
        call {
            // Every count and time in the log is sent as its decimal string.
            api.addLog(
                mapOf(
                    "breatheConfigId" to log.breatheConfigId.toString(),
                    "breatheId" to log.breatheId.toString(),
                    "forNum" to log.forNum.toString(),
                    "inhale" to log.inhale.toString(),
                    "breathHolding" to log.breathHolding.toString(),
                    "exhale" to log.exhale.toString(),
                    "holdBreath" to log.holdBreath.toString(),
                ),
            )
        }

    /** One page of records; [page] counts from 1. */
    suspend fun fetchTrainRecords(page: Int, size: Int = 10): Result<BreatheListData> =
        call { api.getRecordList(mapOf("page" to page.toString(), "size" to size.toString())) }

    /** Deletes the records listed in [ids] (comma separated), or every record when [all]. */
    suspend fun deleteRecords(ids: String, all: Boolean = false): Result<Any?> =
        call { api.deleteRecord(mapOf("ids" to ids, "all" to if (all) "1" else "0")) }

    /**
     * Answers with the session's detail as ready-made text lines, which expandDetail shows as they
     * are.
     */
    suspend fun fetchTrainDetail(id: Int): Result<List<String>> =
        call { api.getTrainDetail(mapOf("id" to id.toString())) }

    /**
     * Uses a new ApiCallHelper for each request; execute runs the request and turns its
     * ApiResponse into a Result.
     */
    private suspend fun <T> call(request: suspend () -> ApiResponse<T>): Result<T> =
        ApiCallHelper().execute(request)
}

/** The view model under the name the Koin modules register it by. */
typealias BreathViewModel = BreatheViewModel
