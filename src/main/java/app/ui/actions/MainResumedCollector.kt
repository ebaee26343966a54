/*
 * Reruns MainClockStatusLoader each time the fragment reaches RESUMED and cancels it below that
 * state; load suspends until the lifecycle is destroyed.
 */
package app.ui.actions

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.dalbenix.nhealthywalk.ui.main.MainFragment

class MainResumedCollector(val fragment: MainFragment) {
  @Suppress("UNCHECKED_CAST")
  suspend fun load() {
    fragment.repeatOnLifecycle(Lifecycle.State.RESUMED) { MainClockStatusLoader(fragment).load() }
  }
}
