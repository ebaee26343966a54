package com.dalbenix.nhealthywalk.ui.clock

import com.dalbenix.nhealthywalk.api.ClockApi
import retrofit2.Retrofit

/** Reaches [ClockApi] through the app's Retrofit (Koin); the clock calls run through ApiCallHelper. */
class ClockRepository {
    val api: ClockApi by lazy { com.bumptech.glide.UiHelpers.koin().get<Retrofit>().create(ClockApi::class.java) }
}
