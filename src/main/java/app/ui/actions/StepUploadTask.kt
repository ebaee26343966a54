/*
 * Dispatches a timer tick to the step upload for one screen: taskId picks how target is cast and
 * which uploader runs, and the work is launched in the target's lifecycleScope. Every uploader
 * reads today's count from AppUtils and sends it through that screen's view model with the same
 * five string arguments. Since lifecycleScope runs on the main dispatcher, the upload body starts
 * on the main thread, not on the timer's thread.
 */
package app.ui.actions

import androidx.lifecycle.lifecycleScope
import com.dalbenix.nhealthywalk.ui.main.CsyzmHomeFragment
import com.dalbenix.nhealthywalk.ui.main.HealthyWalkHomeFragment
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import com.dalbenix.nhealthywalk.ui.main.MainFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkFragment
import com.dalbenix.nhealthywalk.ui.main.MainHealthyWalkingFragment
import com.dalbenix.nhealthywalk.ui.main.StepBreatheFragment
import com.dalbenix.nhealthywalk.ui.main.XnxzmHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HWHomeFragment
import com.dalbenix.nhealthywalk.ui.sport.HappyStepHomeFragment
import java.util.TimerTask
import kotlinx.coroutines.launch
import sport.HWHomeSportUploader
import sport.HappyStepHomeSportUploader

/**
 * taskId decides how target is cast, so a target that does not match its taskId makes run throw
 * ClassCastException.
 */
class StepUploadTask(val target: Any, val taskId: Int) : TimerTask() {

  override fun run() {
    // The else branch covers 9 and any unknown id, always treating target as
    // HappyStepHomeFragment.
    when (taskId) {
      // Only the launch happens on the timer thread, and lifecycleScope cancels the work when the
      // owner is destroyed.
      0 -> { val fragment = target as CsyzmHomeFragment; fragment.lifecycleScope.launch { CsyzmHomeSportUploader(fragment).load() } }
      // Ids 1 and 5 call top-level suspend functions; the other ids build a new uploader object on
      // each tick.
      1 -> { val fragment = target as HealthyWalkHomeFragment; fragment.lifecycleScope.launch { uploadHealthyWalkSteps(fragment) } }
      // The one activity target, so this launch is tied to MainActivity's lifecycle instead of a
      // fragment's.
      2 -> { val activity = target as MainActivity; activity.lifecycleScope.launch { MainActivitySportUploader(activity).run() } }
      3 -> { val fragment = target as MainFragment; fragment.lifecycleScope.launch { MainFragmentSportUploader(fragment).run() } }
      // The uploaders name their entry method differently (run, load or execute), so each branch
      // calls its own.
      4 -> { val fragment = target as MainHealthyWalkFragment; fragment.lifecycleScope.launch { MainHealthyWalkSportUploader(fragment).execute() } }
      5 -> { val fragment = target as MainHealthyWalkingFragment; fragment.lifecycleScope.launch { uploadMainWalkingSteps(fragment) } }
      6 -> { val fragment = target as StepBreatheFragment; fragment.lifecycleScope.launch { StepBreatheSportUploader(fragment).load() } }
      7 -> { val fragment = target as XnxzmHomeFragment; fragment.lifecycleScope.launch { XnxzmHomeSportUploader(fragment).run() } }
      8 -> { val fragment = target as HWHomeFragment; fragment.lifecycleScope.launch { HWHomeSportUploader(fragment).run() } }
      else -> { val fragment = target as HappyStepHomeFragment; fragment.lifecycleScope.launch { HappyStepHomeSportUploader(fragment).run() } }
    }
  }
}
