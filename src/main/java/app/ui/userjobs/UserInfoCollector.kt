package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.UserInfoActivity

/**
 * Hands userInfoFlow and an activity-bound UserInfoUpdateCoroutine to d.F, suspending until it
 * returns.
 */
suspend fun userInfoCollector(activity: UserInfoActivity) {
    com.bumptech.glide.d.F(
        activity.viewModel.userInfo,
        UserInfoUpdateCoroutine(activity)
    )
}
