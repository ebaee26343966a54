/*
 * Holds one weight record with height, owner id and timestamps, all text values as nullable
 * strings; Gson fills recordedTime from the recorded_time key and the other fields by their own
 * names.
 */
package com.dalbenix.nhealthywalk.api.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class WeightBean(
    val id: Int = 0,
    @SerializedName("recorded_time")
    val recordedTime : String?=null,
    val weight: String? = null,
    val created_time: String? = null,
    val updated_time: String? = null,
    val customer_id: Int = 0,
    val height: String? = null
)
