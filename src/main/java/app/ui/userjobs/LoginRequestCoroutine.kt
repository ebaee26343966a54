package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import kotlinx.coroutines.CoroutineScope
import app.result.Result
import com.dalbenix.nhealthywalk.ui.user.LoginData
import loginrepo.PhoneRequestBlock
import loginrepo.RequestBlocks
import loginrepo.RequestResultBlock

/**
 * [LoginViewModel] 中以手机号和验证码向仓库发起请求的协程
 */
class LoginRequestCoroutine(private val viewModel: LoginViewModel, private val phone: String, private val code: String) : suspend (CoroutineScope) -> Result<LoginData> {
    /**
     * Runs the repository's call helper with a phone and code request block, a result block that
     * keeps the session, and the default failure block.
     */
    override suspend fun invoke(scope: CoroutineScope): Result<LoginData> {
        val repo = viewModel.repository()
        return repo.apiCallHelper.value
            .execute(
                PhoneRequestBlock(repo, phone, code),
                RequestResultBlock(repo),
                RequestBlocks.DEFAULT
            )
    }
}
