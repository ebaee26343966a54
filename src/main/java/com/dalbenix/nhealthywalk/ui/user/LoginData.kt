package com.dalbenix.nhealthywalk.ui.user

import androidx.annotation.Keep
import com.ralterix.android.repository.network.api.model.UserInfoResponse

/** A sign-in's answer: the session token and the user. */
@Keep
data class LoginData(
    val token: String = "",
    val user: UserInfoResponse? = null,
)
