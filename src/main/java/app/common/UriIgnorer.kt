/*
 * A (Uri) -> Unit that does nothing, for callers that require a Uri callback.
 */
package app.common

import android.net.Uri

// 忽略传入 Uri 的空回调
class UriIgnorer private constructor() : (Uri) -> Unit {
    override fun invoke(uri: Uri) {
    }

    companion object {
        /**
         * The class holds no state, so one shared instance serves every caller.
         */
        val instance = UriIgnorer()
    }
}
