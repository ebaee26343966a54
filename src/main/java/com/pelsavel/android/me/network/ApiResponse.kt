/*
 * Wraps an API reply's code, message and payload, and treats two codes as success.
 */
package com.pelsavel.android.me.network

import androidx.annotation.Keep

internal typealias AdSdkResponse<T> = ApiResponse<T>

@Keep
data class ApiResponse<T>(
    val code: Int,
    val msg: String,
    val data: T
) {
    // For example, 0 or 200 gives true, and 404 gives false.
    val isSuccessful: Boolean get() = code == SUCCESS || code == SUCCESS_OK
    private companion object {
        const val SUCCESS = 0
        const val SUCCESS_OK = 200
    }
}
