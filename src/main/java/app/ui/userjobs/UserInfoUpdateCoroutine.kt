/*
 * Collects user info into the profile screen: the avatar image and the nickname label are set
 * independently, each from whether the user is null, a guest, or has an avatar.
 */
package app.ui.userjobs

import coil.Coil
import coil.request.ImageRequest
import com.ralterix.android.repository.network.api.model.UserInfo
import com.ralterix.android.repository.network.api.model.isGuest
import kotlinx.coroutines.flow.FlowCollector
import com.dalbenix.nhealthywalk.ui.user.UserInfoActivity

class UserInfoUpdateCoroutine(private val activity: UserInfoActivity) : FlowCollector<UserInfo?> {
    suspend operator fun invoke(userInfo: UserInfo?) {
        // Computed once so the nickname branch below treats null and guest users alike as not
        // logged in.
        val isLoggedIn = userInfo != null && !userInfo.isGuest()
        
        if (userInfo == null) {
            activity.showDefaultAvatar()
        } else if (userInfo.isGuest()) {
            activity.showDefaultAvatar()
        } else if (userInfo.avatar.isNullOrEmpty()) {
            activity.showDefaultAvatar()
        } else {
            // Coil loads the avatar value into ivHead asynchronously; enqueue returns before the
            // image is shown.
            val binding = activity.viewBinding
            val imageLoader = Coil.imageLoader(binding.ivHead.context)
            val request = ImageRequest.Builder(binding.ivHead.context)
                    .data(userInfo.avatar)
                    .target(binding.ivHead)
                    .build()
            imageLoader.enqueue(request)
        }
        
        if (isLoggedIn) {
            val binding = activity.viewBinding
            binding.tvNickname.text = userInfo?.nickname
        } else {
            val binding = activity.viewBinding
            binding.tvNickname.text = "未登录"
        }
    }

    /**
     * Flow emissions go through invoke, so both entry points behave the same.
     */
    override suspend fun emit(value: UserInfo?) = invoke(value)
}
