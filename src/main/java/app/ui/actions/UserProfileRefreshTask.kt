/*
 * Wraps the profile view model's refresh as an object with one run method.
 */
package app.ui.actions

import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel

/** Refreshes the signed-in user's profile from the server. */
class UserProfileRefreshTask(private val viewModel: UserProfileViewModel) {
    fun run() = viewModel.refresh()
}
