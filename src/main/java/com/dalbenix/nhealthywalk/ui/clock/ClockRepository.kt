package com.dalbenix.nhealthywalk.ui.clock

import ad.device.BusinessException
import app.result.Failure
import app.result.Success
import com.dalbenix.nhealthywalk.api.ClockApi
import com.pelsavel.android.me.network.ApiResponse
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit

/**
 * Reaches [ClockApi] through the app's Retrofit (Koin) on [dispatcher]; every call answers
 * Success(data) or Failure(BusinessException(code, msg)), code -100 when no answer came.
 */
class ClockRepository {

    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    val api: ClockApi by lazy { com.bumptech.glide.e.u().get<Retrofit>().create(ClockApi::class.java) }

    suspend fun <T> request(block: suspend ClockApi.() -> ApiResponse<T>) = withContext(dispatcher) {
        try {
            val response = api.block()
            if (response.isSuccessful()) Success(response.data)
            else Failure(BusinessException(response.code, response.msg))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Failure(BusinessException(-100, e.message))
        }
    }
}
