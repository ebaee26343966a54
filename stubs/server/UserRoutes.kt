// The user routes of the replacement server: sign-in by SMS code and by WeChat (a stand-in: any
// WeChat auth code names a WeChat account), the user's info, sign-out, account deletion and
// feedback. Data lives in memory for the server's life.
package server

import java.security.SecureRandom

object UserRoutes {

    private class Account(val id: Int, val nickname: String, val mobile: String?, val openId: String?)

    private class SentCode(val code: String, val sentAt: Long)

    private const val CODE_LIFETIME_MS = 5 * 60 * 1000L
    private val PHONE = Regex("^1[3-9]\\d{9}$")

    private val lock = Any()
    private val random = SecureRandom()
    private val accounts = mutableMapOf<Int, Account>()
    private val sessions = mutableMapOf<String, Int>()
    private val codes = mutableMapOf<String, SentCode>()
    private var nextId = 1

    /** Feedback received: (account id or null, content, contact). */
    val feedback = mutableListOf<Triple<Int?, String, String>>()

    /** The code the last SMS to [mobile] carried, while it is valid. */
    fun sentCode(mobile: String): String? = synchronized(lock) { codes[mobile]?.code }

    fun register() {
        StubServer.route("login/sendVerifyCode") { call ->
            val mobile = call.params["mobile"].orEmpty()
            if (!PHONE.matches(mobile)) throw StubServer.Fail(400, "手机号码格式不正确")
            synchronized(lock) {
                codes[mobile] = SentCode("%06d".format(random.nextInt(1_000_000)), System.currentTimeMillis())
            }
            null
        }
        StubServer.route("login/doRegisterByMobile") { call ->
            val mobile = call.params["mobile"].orEmpty()
            val code = call.params["code"].orEmpty()
            if (!PHONE.matches(mobile)) throw StubServer.Fail(400, "手机号码格式不正确")
            synchronized(lock) {
                val sent = codes[mobile]
                if (sent == null || System.currentTimeMillis() - sent.sentAt > CODE_LIFETIME_MS) {
                    throw StubServer.Fail(400, "请先获取验证码")
                }
                if (sent.code != code) throw StubServer.Fail(400, "验证码错误")
                codes.remove(mobile)
                val account = accounts.values.firstOrNull { it.mobile == mobile }
                    ?: newAccount("用户" + mobile.takeLast(4), mobile, null)
                signIn(account)
            }
        }
        StubServer.route("login/doRegisterByWechat") { call ->
            val code = call.params["code"].orEmpty()
            if (code.isBlank()) throw StubServer.Fail(400, "微信授权失败")
            // WeChat's OAuth gives a one-time code that the server exchanges for the user's
            // openid, which stays the same across sign-ins to the same app. Here the openid is
            // built from the code itself, so a fresh code from a later WeChat sign-in makes a new
            // account, and only a reused code finds the earlier one.
            val openId = "wx_$code"
            synchronized(lock) {
                val account = accounts.values.firstOrNull { it.openId == openId }
                    ?: newAccount("微信用户" + nextId, null, openId)
                signIn(account)
            }
        }
        StubServer.route("user/getUserInfo") { call ->
            synchronized(lock) { userMap(account(call.token)) }
        }
        StubServer.route("user/logout") { call ->
            synchronized(lock) {
                account(call.token)
                sessions.remove(call.token)
            }
            null
        }
        StubServer.route("user/logoff") { call ->
            synchronized(lock) {
                val account = account(call.token)
                accounts.remove(account.id)
                sessions.values.removeAll { it == account.id }
            }
            null
        }
        StubServer.route("user/feedback") { call ->
            val content = call.params["content"].orEmpty().trim()
            if (content.isEmpty()) throw StubServer.Fail(400, "请输入反馈内容")
            synchronized(lock) {
                val id = call.token?.let { sessions[it] }
                feedback.add(Triple(id, content, call.params["contact"].orEmpty()))
            }
            null
        }
    }

    private fun newAccount(nickname: String, mobile: String?, openId: String?): Account {
        val account = Account(nextId++, nickname, mobile, openId)
        accounts[account.id] = account
        return account
    }

    private fun signIn(account: Account): Map<String, Any?> {
        val token = ByteArray(16).also(random::nextBytes).joinToString("") { "%02x".format(it) }
        sessions[token] = account.id
        return mapOf("token" to token, "user" to userMap(account))
    }

    private fun account(token: String?): Account {
        val id = token?.let { sessions[it] } ?: throw StubServer.Fail(401, "请先登录")
        return accounts[id] ?: throw StubServer.Fail(401, "请先登录")
    }

    private fun userMap(account: Account): Map<String, Any?> = mapOf(
        "id" to account.id,
        "nickname" to account.nickname,
        "head_img_url" to "",
        "gender" to 0,
        "mobile" to account.mobile,
    )
}
