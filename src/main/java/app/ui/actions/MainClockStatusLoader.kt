/*
 * Requests the sport-clock status with argument 0 and sets the fragment's isClockIn to true only
 * when the returned status equals 1.
 */
package app.ui.actions

import apiresult.Failure
import apiresult.Success
import com.dalbenix.nhealthywalk.ui.main.MainFragment

class MainClockStatusLoader(val fragment: MainFragment) {
  @Suppress("UNCHECKED_CAST")
  suspend fun load() {
    val result = fragment.clockViewModel.value.getSportClock(0)
    when (result) {
      is Success -> { fragment.isClockIn = result.data.getStatus() == 1 }
      is Failure -> { }
    }
  }
}
