package com.dalbenix.nhealthywalk
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.junit.Assert.assertEquals
@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test fun res() {
        val ctx = org.robolectric.RuntimeEnvironment.getApplication()
        assertEquals("健康计步", ctx.applicationInfo.loadLabel(ctx.packageManager).toString())
        println(ctx.getString(com.google.android.material.R.string.abc_action_bar_home_description))
    }
}
