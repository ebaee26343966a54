package app.ui.userjobs

import com.dalbenix.nhealthywalk.ui.user.LoginViewModel
import loginrepo.PhoneRequestBlock
import loginrepo.RequestBlocks
import loginrepo.RequestResultBlock

/**
 * [LoginViewModel] 中以手机号向仓库发起请求的协程
 */
class LoginRequestCoroutine(private val viewModel: LoginViewModel, private val phone: String) {
    /**
     * Runs the repository's call helper with a phone request block, a result block and default
     * options. The result may be null.
     */
    suspend operator fun invoke(): Any? {
        val repo = viewModel.repository()
        return repo.apiCallHelper.value
            .execute(
                PhoneRequestBlock(repo, phone),
                RequestResultBlock(repo),
                RequestBlocks.DEFAULT
            )
    }
}
