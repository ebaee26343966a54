/*
 * Flow collector for PlaceholderActivity's Boolean state that moves on to MainActivity when it
 * receives true.
 */
package app.ui.misc

import android.content.Intent
import com.dalbenix.nhealthywalk.ui.PlaceholderActivity
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import kotlinx.coroutines.flow.FlowCollector

/** Opens the main screen from PlaceholderActivity once the state allows, and closes the placeholder. */
class PlaceholderCollector(private val activity: PlaceholderActivity, unused: Any?) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // False values are skipped, and so is a placeholder already finishing, so a second true
        // after finish() does not start MainActivity twice.
        if (!value || activity.isFinishing) return
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}
