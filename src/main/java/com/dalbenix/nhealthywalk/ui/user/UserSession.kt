/*
 * Keeps the session for the whole app: signIn saves the token and then the user, signOut clears
 * them in the same order, and userInfo publishes each change. The stored user is read from MMKV on
 * the first access of userInfo.
 */
package com.dalbenix.nhealthywalk.ui.user

import app.data.DataStoreManager
import app.dialog.MmkvStore
import com.google.gson.Gson
import com.ralterix.android.repository.network.api.model.UserInfo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The signed-in user: the session token in DataStore (the request interceptor sends it) and the
 * user in MMKV, published through [userInfo]; null means signed out.
 */
object UserSession {
    private const val KEY_USER = "user_info"
    private val gson = Gson()

    /** For work that must outlive the screen that starts it, such as signing out. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    val userInfo: MutableStateFlow<UserInfo?> by lazy { MutableStateFlow(readStoredUser()) }

    private fun readStoredUser(): UserInfo? {
        val json = MmkvStore.get("", KEY_USER)
        if (json.isEmpty()) return null
        return try {
            gson.fromJson(json, UserInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    fun updateUser(user: UserInfo?) {
        if (user == null) MmkvStore.delete(KEY_USER) else MmkvStore.put(gson.toJson(user), KEY_USER)
        userInfo.value = user
    }

    suspend fun signIn(data: LoginData) {
        // The token is saved before the user is published, so a collector reacting to the new user
        // finds the token already stored.
        dataStore().saveToken(data.token)
        updateUser(data.user)
    }

    suspend fun signOut() {
        dataStore().saveToken("")
        updateUser(null)
    }

    private fun dataStore(): DataStoreManager = com.bumptech.glide.UiHelpers.koin().get()
}
