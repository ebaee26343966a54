/*
 * Exposes UserSession's user and refreshes it through LoginRepository. init calls refresh once,
 * which fetches only while a user is present. Feedback goes to the same repository.
 */
package com.dalbenix.nhealthywalk.ui.main

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dalbenix.nhealthywalk.ui.user.LoginRepository
import com.dalbenix.nhealthywalk.ui.user.UserSession
import com.ralterix.android.repository.network.api.model.UserInfo
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/** The signed-in user for the user pages, refreshed from the server while signed in. */
class UserProfileViewModel : ViewModel() {

    /**
     * Created on first use and shared by refresh, submitFeedback and repository().
     */
    private val repository by lazy { LoginRepository() }

    fun repository(): LoginRepository = repository

    /** null while signed out. */
    val userInfo: StateFlow<UserInfo?> get() = UserSession.userInfo

    init {
        refresh()
    }

    fun refresh() {
        // Signed out means the value is null, so no request is sent.
        if (UserSession.userInfo.value == null) return
        viewModelScope.launch { repository.fetchUserInfo() }
    }

    suspend fun submitFeedback(content: String, contact: String) = repository.feedback(content, contact)
}
