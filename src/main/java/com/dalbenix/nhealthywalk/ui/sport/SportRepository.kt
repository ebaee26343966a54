/*
 * Creates the SportApi client on first use and sends every call through request, which runs the
 * block on the IO dispatcher via ApiCallHelper. The other methods are one-line wrappers over
 * SportApi endpoints.
 */
package com.dalbenix.nhealthywalk.ui.sport

import app.api.ApiCallHelper
import com.dalbenix.nhealthywalk.api.SportApi
import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import retrofit2.Retrofit

/**
 * Reaches [SportApi] through the app's Retrofit (Koin) on [dispatcher]; every call answers
 * through [ApiCallHelper], so errors map as safeApiCall says.
 */
class SportRepository {

    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * Lazy, so Koin is asked for Retrofit only when the first request is made.
     */
    val api: SportApi by lazy { com.bumptech.glide.UiHelpers.koin().get<Retrofit>().create(SportApi::class.java) }

    /**
     * The block runs with api as its receiver, so callers write endpoint calls bare, for example
     * request { motionLog(type, page) }.
     */
    suspend fun <T> request(block: suspend SportApi.() -> ApiResponse<T>) =
        ApiCallHelper(dispatcher).execute({ api.block() })

    suspend fun fetchLogs(type: Int, page: Int) = request { motionLog(type, page) }

    suspend fun fetchMotionTags() = request { motionTags() }

    suspend fun upload(mode: String, type: String, steps: String, consumeTime: String, targetDistance: String) =
        request { upload(mode, type, steps, consumeTime, targetDistance) }

    suspend fun fetchSevenDaysSteps() = request { sevenDays() }

    suspend fun fetchHomeList() = request { homeList() }

    suspend fun fetchSettings() = request { target() }

    suspend fun submitTarget(old: String, target: String) = request { setTarget(old, target) }
}
