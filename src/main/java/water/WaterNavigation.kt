/*
 * Runs the action chosen by kind once an ad succeeds. Kind 0 reloads the drink status, kind 1
 * opens the water reminder, kind 2 opens the medicine reminder, and any other kind opens the
 * sit-long reminder.
 */
package water

import android.content.Intent

import androidx.lifecycle.lifecycleScope

import com.dalbenix.nhealthywalk.ui.clock.MedicineRemindActivity
import com.dalbenix.nhealthywalk.ui.clock.SitlongRemindActivity
import com.dalbenix.nhealthywalk.ui.clock.WaterRemindActivity
import com.dalbenix.nhealthywalk.ui.water.WaterFragment

import kotlinx.coroutines.launch

/**
 * 跳转
 */
class WaterNavigation(private val fragment: WaterFragment,
                      private val kind: Int
                     ) : Function0<Unit> {
    override fun invoke() {
        when (kind) {
            // Launched in the fragment's lifecycleScope, so the reload is cancelled if the
            // fragment's lifecycle is destroyed.
            0 -> fragment.lifecycleScope.launch { loadDrinkWaterStatus(fragment) }
            1 -> fragment.startActivity(Intent(fragment.activity, WaterRemindActivity::class.java))
            2 -> fragment.startActivity(Intent(fragment.activity, MedicineRemindActivity::class.java))
            else -> fragment.startActivity(Intent(fragment.activity, SitlongRemindActivity::class.java))
        }
    }
}
