// Stand-in for the mediation GDT adapter's logger
// (com.bytedance.msdk.adapter.gdt.base.utils.MediationApiLog): writes to logcat.
package com.bytedance.msdk.adapter.gdt.base.utils

import android.util.Log

object MediationApiLog {
    @JvmStatic
    fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }
}
