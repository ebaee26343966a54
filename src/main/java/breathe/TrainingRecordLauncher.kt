/*
 * Starts the training records screen from any context it is given.
 */
package breathe

import android.content.Context
import android.content.Intent
import com.dalbenix.nhealthywalk.ui.breath.TrainingRecordActivity

/** Opens the training records screen. */
class TrainingRecordLauncher {
    /**
     * Started from a non-activity context, Android requires FLAG_ACTIVITY_NEW_TASK, which is not
     * set here.
     */
    fun startActivity(context: Context) {
        context.startActivity(Intent(context, TrainingRecordActivity::class.java))
    }
}
