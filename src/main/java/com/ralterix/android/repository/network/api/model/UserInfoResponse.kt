/*
 * Holds a user profile read from JSON with Gson; the head_img_url key fills avatar.
 */
package com.ralterix.android.repository.network.api.model

import com.google.gson.annotations.SerializedName

data class UserInfoResponse(
    val id: Int = 0,
    val nickname: String? = null,
    @SerializedName("head_img_url")
    val avatar: String? = null,
    val birth: String? = null,
    val gender: Int = UNKNOWN,
    val mobile: String? = null,
) {
    /**
     * Gender codes; UNKNOWN is also the constructor default for gender.
     */
    companion object {
        const val UNKNOWN = 0
        const val MALE = 1
        const val FEMALE = 2
    }
}
