/*
 * Shared helpers and tests for the 我的 tab, its settings pages and feedback. userTab cold-starts
 * the app and selects the tab. signIn logs a number in through the app's own repository and
 * session, so tests can begin signed in without driving the login screens. The tests then check
 * the tab's text through describe, the activities its rows start, and the feedback that reaches
 * UserRoutes. The session is cleared before every test.
 */
package com.dalbenix.nhealthywalk.ui.user

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.result.Success
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.describe
import com.dalbenix.nhealthywalk.dialog.ContactServiceDialog
import com.dalbenix.nhealthywalk.dialog.FeedbackSubmitSuccessDialog
import com.dalbenix.nhealthywalk.launchApp
import com.dalbenix.nhealthywalk.runFor
import com.dalbenix.nhealthywalk.startNext
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity
import com.dalbenix.nhealthywalk.ui.StubActivity
import com.dalbenix.nhealthywalk.waitFor
import com.google.android.material.tabs.TabLayout
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.UserRoutes

/** Cold start, then the 我的 tab. */
internal fun userTab(): Pair<FragmentActivity, UserFragment> {
    // Tab index 3 is the 我的 tab; single() fails unless exactly one UserFragment is attached.
    val main = launchApp()
    main.findViewById<TabLayout>(R.id.tab_layout).getTabAt(3)!!.select()
    runFor(500)
    return main to main.supportFragmentManager.fragments.filterIsInstance<UserFragment>().single()
}

/** Signs in by SMS code through the app's repository, as the login page does; answers the user's id. */
internal fun signIn(phone: String): Int = runBlocking {
    val repo = LoginRepository()
    // The code is requested first, because UserRoutes.sentCode has nothing for the number until it
    // has been sent.
    repo.sendVerifyCode(phone)
    val result = repo.apiCallHelper.value.execute({ repo.api.loginByMobile(phone, UserRoutes.sentCode(phone)!!) },
        { UserSession.signIn(it) }, {})
    (result as Success).data.user!!.id
}

@RunWith(RobolectricTestRunner::class)
class UserJobsTest {

    /**
     * Tests that need a user call signIn themselves after this reset.
     */
    @Before
    fun signedOut() = UserSession.updateUser(null)

    @Test
    fun u1_userPageShowsSignedInUserAndOpensPolicy() {
        signIn("13900000010")
        val (main, user) = userTab()
        val shown = describe(user.requireView())
        // The logout and delete-account labels are shown only while signed in; u3 checks that the
        // logout label disappears after logout.
        assertTrue(shown, shown.startsWith("用户0010 | ") && "退出登录" in shown && "注销账号" in shown)
        user.binding.rowPrivacy.performClick()
        val web = shadowOf(main).nextStartedActivity
        assertEquals(SimpleBrowserActivity::class.java.name, web.component!!.className)
        assertEquals("隐私政策", web.getStringExtra("title"))
        // The policy page opens in SimpleBrowserActivity, with its title and URL passed as extras.
        assertTrue(web.getStringExtra("url")!!.contains("policy"))
    }

    @Test
    fun u5_settingsOpenFeedbackAboutAndKefuDialog() {
        val (main, user) = userTab()
        user.binding.primaryAction.performClick()
        val stub = startNext(main, StubActivity::class.java).get()
        runFor(300)
        // The settings page is hosted in StubActivity; runFor(300) lets the fragment attach before
        // it is looked up.
        val setting = stub.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        setting.binding.rowKefu.performClick()
        runFor(300)
        val kefu = ShadowDialog.getLatestDialog()
        assertTrue(kefu.isShowing && "保存二维码" in describe(kefu.window!!.decorView))
        // Confirm asks for storage (none needed from Android 10), then saves the QR image.
        kefu.findViewById<View>(R.id.confirm).performClick()
        runFor(300)
        // The dialog closes once the image is saved, and the toast confirms the save.
        assertFalse(kefu.isShowing)
        assertEquals("图片已保存", ShadowToast.getTextOfLatestToast())
        setting.binding.rowFeedback.performClick()
        assertEquals(FeedbackActivity::class.java.name, shadowOf(stub).nextStartedActivity.component!!.className)
        setting.binding.rowAbout.performClick()
        assertEquals(AboutActivity::class.java.name, shadowOf(stub).nextStartedActivity.component!!.className)
    }

    @Test
    fun u6_feedbackReachesServerAndAboutOpensLists() {
        val (main, user) = userTab()
        user.binding.primaryAction.performClick()
        val stub = startNext(main, StubActivity::class.java).get()
        runFor(300)
        val setting = stub.supportFragmentManager.fragments.filterIsInstance<SettingFragment>().single()
        setting.binding.rowFeedback.performClick()
        val feedback = startNext(stub, FeedbackActivity::class.java).get()
        feedback.binding.etContent.setText("计步不准")
        feedback.binding.etContact.setText("13800000000")
        feedback.binding.btnSubmit.performClick()
        waitFor(3000) { feedback.supportFragmentManager.fragments.any { it is FeedbackSubmitSuccessDialog } }
        // The server keeps submitted feedback in order, and the last entry must carry exactly the
        // typed content and contact.
        assertEquals(Triple(null, "计步不准", "13800000000"), UserRoutes.feedback.last())
        feedback.supportFragmentManager.fragments.filterIsInstance<FeedbackSubmitSuccessDialog>().single()
            .binding.btrConfirm.performClick()
        // Confirming the success dialog finishes the feedback page.
        assertTrue(feedback.isFinishing)

        setting.binding.rowAbout.performClick()
        val about = startNext(stub, AboutActivity::class.java).get()
        about.binding.rowThirdParty.performClick()
        // The third-party list opens in a page titled 第三方信息共享清单.
        assertEquals("第三方信息共享清单", shadowOf(about).nextStartedActivity.getStringExtra("title"))
        about.binding.rowKefu.performClick()
        runFor(300)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)

        // ContactServiceDialog has no opener in the app: shown here directly, its save button closes it.
        val service = ContactServiceDialog().also { it.show(about.supportFragmentManager, "service") }
        runFor(300)
        service.binding.btnSave.performClick()
        runFor(300)
        // isAdded turning false shows that the save button dismissed the dialog.
        assertFalse(service.isAdded)
    }
}
