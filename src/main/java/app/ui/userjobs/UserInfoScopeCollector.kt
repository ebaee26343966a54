package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.UserInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun userInfoScopeCollector(activity: UserInfoActivity, scope: CoroutineScope) {
    // The job lives as long as scope; cancel scope to stop it.
    scope.launch {
        userInfoCollector(activity)
    }
}
