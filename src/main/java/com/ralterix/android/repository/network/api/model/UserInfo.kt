package com.ralterix.android.repository.network.api.model

/** The signed-in user, as the user screens name it. */
typealias UserInfo = UserInfoResponse

/** A user the server has no account for (id 0). */
fun UserInfoResponse.isGuest(): Boolean = id <= 0
