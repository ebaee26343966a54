package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.UserInfoActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

fun UserInfoScopeCollector(activity: UserInfoActivity, kind: CoroutineScope) {
    // The job lives as long as kind; cancel kind to stop it.
    kind.launch {
        UserInfoCollector(activity)
    }
}
