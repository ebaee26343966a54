package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.UserInfoActivity

/**
 * Hands userInfoFlow and an activity-bound UserInfoUpdateCoroutine to AppHelpers.collect, suspending until it
 * returns.
 */
suspend fun userInfoCollector(activity: UserInfoActivity) {
    com.bumptech.glide.AppHelpers.collect(
        activity.viewModel.userInfo,
        UserInfoUpdateCoroutine(activity)
    )
}
