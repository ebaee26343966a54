/*
 * Wraps sign-in calls as suspend function objects. The two request blocks call the mobile or
 * WeChat login endpoint of repo.api. RequestResultBlock hands the returned LoginData to
 * UserSession.signIn, and DEFAULT ignores a failure.
 */
package loginrepo

import com.dalbenix.nhealthywalk.ui.user.LoginData
import com.dalbenix.nhealthywalk.ui.user.LoginRepository
import com.dalbenix.nhealthywalk.ui.user.UserSession
import com.pelsavel.android.me.network.ApiResponse

/** Signs in with [phone] and the SMS [code] sent to it. */
class PhoneRequestBlock(
    private val repo: LoginRepository,
    private val phone: String,
    private val code: String,
) : suspend () -> ApiResponse<LoginData> {
    /**
     * Nothing is cached: each invoke sends a new request with the same phone and code.
     */
    override suspend fun invoke(): ApiResponse<LoginData> = repo.api.loginByMobile(phone, code)
}

/** Signs in with a WeChat auth [code]. */
class WechatRequestBlock(
    private val repo: LoginRepository,
    private val code: String,
) : suspend () -> ApiResponse<LoginData> {
    override suspend fun invoke(): ApiResponse<LoginData> = repo.api.loginByWechat(code)
}

/** Keeps the session a sign-in answered. */
class RequestResultBlock(private val repo: LoginRepository) : suspend (LoginData) -> Unit {
    override suspend fun invoke(data: LoginData) {
        UserSession.signIn(data)
    }
}

object RequestBlocks {
    /** A failed sign-in changes nothing; the caller shows the message. */
    val DEFAULT: suspend (Throwable) -> Unit = {}
}
