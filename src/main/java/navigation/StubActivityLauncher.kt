/*
 * navigate passes the context, the fragment class name and the optional Bundle initializer to
 * StubActivity.start unchanged.
 */
package navigation

import android.content.Context
import android.os.Bundle
import com.dalbenix.nhealthywalk.ui.StubActivity

/** Opens a fragment in StubActivity, as [StubActivity.start] does. */
object StubActivityLauncher {
    fun navigate(context: Context, className: String, init: ((Bundle) -> Unit)?) =
        StubActivity.start(context, className, init)
}
