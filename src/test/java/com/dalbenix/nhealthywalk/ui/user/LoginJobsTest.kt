/*
 * Covers phone, SMS and WeChat sign-in, logout and account deletion against the user routes of the
 * test server. loginPage reaches the login screen the way a user does: the head icon on the 我的
 * tab, while signed out. The tests read the code the server sent through UserRoutes.sentCode and
 * type it back, then check UserSession, the toasts and the user tab's text through describe. The
 * session is cleared before each test, so every flow starts signed out.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.os.Looper
import android.view.View
import app.data.DataStoreManager
import app.result.Failure
import com.csks.healthysteps.R
import com.csks.healthysteps.wxapi.WXEntryActivity
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.dialog.LogoffConfirmDialog
import com.dalbenix.nhealthywalk.dialog.LogoutConfirmDialog
import com.dalbenix.nhealthywalk.openInStub
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.waitFor
import com.tencent.mm.opensdk.modelmsg.SendAuth
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.UserRoutes
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {

    /**
     * Clearing the session before each test makes the head icon lead to LoginActivity instead of
     * the user info page.
     */
    @Before
    fun signedOut() = UserSession.updateUser(null)

    /**
     * Returns the user tab along with the login activity and its phone-and-WeChat fragment. The
     * caller uses these to check both the login outcome and the tab's refresh.
     */
    private fun loginPage(): Triple<UserFragment, LoginActivity, PhoneAndWechatLoginFragment> {
        val (main, user) = userTab()
        user.binding.ivHead.performClick()
        val login = startNext(main, LoginActivity::class.java).get()
        runFor(300)
        return Triple(user, login, login.supportFragmentManager.fragments.filterIsInstance<PhoneAndWechatLoginFragment>().single())
    }

    @Test
    fun u2_smsLoginWithConsentSignsIn() {
        val (user, login, page) = loginPage()
        val b = page.binding
        b.f.setText("13812345678")
        b.tvGetCode.performClick()
        // The server records the code it sent for each number; sentCode stays null until the
        // request has arrived.
        waitFor(3000) { UserRoutes.sentCode("13812345678") != null }
        runFor(300)
        // After a send, the button shows a seconds countdown and stays disabled until it runs out.
        assertTrue(b.tvGetCode.text.endsWith("s后重新获取") && !b.tvGetCode.isEnabled)
        b.e.setText(UserRoutes.sentCode("13812345678"))
        b.btnLogin.performClick() // the agreement box is not ticked: the consent dialog asks first
        runFor(300)
        // Confirming the consent dialog both accepts the agreement and goes on with the login.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.confirm).performClick()
        assertTrue(b.d.isChecked)
        waitFor(3000) { UserSession.userInfo.value != null }
        // The extra 2 s lets the login page finish and the user tab refresh before they are
        // checked.
        runFor(2000)
        assertEquals("13812345678", UserSession.userInfo.value!!.mobile)
        assertTrue(login.isFinishing)
        // The default name is 用户 followed by the last four digits of the number: 13812345678 gives
        // 用户5678.
        assertTrue(describe(user.requireView()).startsWith("用户5678 | "))
    }

    @Test
    fun u2_wrongSmsCodeShowsServerMessageAndStaysSignedOut() {
        val (user, login, page) = loginPage()
        val b = page.binding
        b.d.performClick()
        b.f.setText("13812340000")
        b.tvGetCode.performClick()
        waitFor(3000) { UserRoutes.sentCode("13812340000") != null }
        // Sent code plus one, wrapped into six digits, is never the sent code. For example, 999999
        // becomes 000000.
        b.e.setText("%06d".format((UserRoutes.sentCode("13812340000")!!.toInt() + 1) % 1_000_000))
        b.btnLogin.performClick()
        // The toast carries the message the server returned for the rejected code.
        waitFor(3000) { ShadowToast.getTextOfLatestToast() == "验证码错误" }
        runFor(300)
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertNull(UserSession.userInfo.value)
        assertFalse(login.isFinishing)
        assertTrue(describe(user.requireView()).startsWith("未登录 | "))
    }

    @Test
    fun u2_wechatLoginSignsInWithTheAuthCode() {
        val (_, login, page) = loginPage()
        page.binding.d.performClick()
        page.binding.btnWechat.performClick()
        runFor(300)
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast()) // no WeChat on the JVM
        // WeChat's answer as its SDK hands it to the callback screen.
        Robolectric.buildActivity(WXEntryActivity::class.java).setup().get()
            .onResp(SendAuth.Resp().apply { errCode = 0; code = "auth-code-1" })
        waitFor(3000) { UserSession.userInfo.value != null }
        runFor(2000)
        assertTrue(UserSession.userInfo.value!!.nickname!!.startsWith("微信用户"))
        assertTrue(login.isFinishing)
    }

    @Test
    fun u2_phoneLoginPageChecksNumberAndCountsDown() {
        val page = openInStub(PhoneLoginFragment::class.java)
        val b = page.binding
        b.etPhone.setText("12812345678")
        b.tvSendCode.performClick()
        runFor(600) // past the button's 500 ms click debounce
        // 12812345678 fails the page's format check, so no code is sent.
        assertEquals("手机号码格式不正确", ShadowToast.getTextOfLatestToast())
        b.etPhone.setText("13712345678")
        b.tvSendCode.performClick()
        waitFor(5000) { b.tvSendCode.text.startsWith("重新获取") }
        assertTrue(UserRoutes.sentCode("13712345678") != null)
        // The countdown starts at 60 s. Idling 61 s runs it out, which restores the label and
        // enables the button again.
        assertEquals("重新获取（60s）", b.tvSendCode.text.toString())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61))
        assertEquals("发送验证码", b.tvSendCode.text.toString())
        assertTrue(b.tvSendCode.isEnabled)
        // The code is entered after the countdown has ended and must still sign in.
        b.etCode.setText(UserRoutes.sentCode("13712345678"))
        b.btnLogin.performClick()
        waitFor(3000) { UserSession.userInfo.value != null }
        assertEquals("13712345678", UserSession.userInfo.value!!.mobile)
    }

    @Test
    fun u3_logoutThenAccountDeletion() {
        signIn("13900000001")
        val (main, user) = userTab()
        val store: DataStoreManager = com.bumptech.glide.UiHelpers.koin().get()
        // The token is kept so it can be replayed once the user has logged out.
        val token = runBlocking { store.getToken().first() }!!
        user.binding.mustExitAny.performClick()
        runFor(300)
        // The logout confirmation lives in the user fragment's child fragment manager, not the
        // activity's.
        user.childFragmentManager.fragments.filterIsInstance<LogoutConfirmDialog>().single().binding.btnConfirm.performClick()
        waitFor(3000) { UserSession.userInfo.value == null }
        runFor(300)
        assertTrue(describe(user.requireView()).startsWith("未登录 | ") && "退出登录" !in describe(user.requireView()))
        runBlocking { store.saveToken(token) } // the server ended that session
        // With the old token restored locally, fetching user info must fail with 401. This shows
        // the session was ended on the server, not only on the device.
        assertEquals(401, (runBlocking { LoginRepository().fetchUserInfo() } as Failure).error.errorCode)

        val id = signIn("13900000002")
        runFor(300)
        user.binding.llUserAccount.performClick()
        val logoff = startNext(main, LogoffActivity::class.java).get()
        logoff.binding.btnLogoff.performClick()
        runFor(300)
        // Account deletion asks for confirmation first; the logoff page finishes once the server
        // has accepted it.
        logoff.supportFragmentManager.fragments.filterIsInstance<LogoffConfirmDialog>().single().binding.btnConfirm.performClick()
        waitFor(3000) { logoff.isFinishing }
        assertNull(UserSession.userInfo.value)
        assertNotEquals(id, signIn("13900000002")) // the account is gone: the same number signs up anew
    }

    @Test
    fun u4_userInfoShowsTheSignedInUser() {
        signIn("13900000003")
        val (main, user) = userTab()
        user.binding.ivHead.performClick()
        runFor(300)
        // Signed in, the head icon first shows a dialog, and its stv_confirm view leads to
        // UserInfoActivity.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.stv_confirm).performClick()
        val info = startNext(main, UserInfoActivity::class.java).get()
        runFor(300)
        // 13900000003 ends in 0003, so the default name is 用户0003.
        assertEquals("用户0003", info.binding.tvNickname.text.toString())
        assertFalse(info.isFinishing)
    }
}
