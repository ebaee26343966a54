/*
 * Serves as a two-argument callback that takes a consent result and a dismiss function and shows
 * an ad through AdHelper, with callbacks chosen by that result.
 */
package app.ui.actions

import ads.AdHelper
import ad.RefusedConsentAdReward
import adcallback.ConsentAdReward
import ads.AdData
import welvevan.ConsentAdEnd
import welvevan.ConsentAdFailure
import androidx.lifecycle.viewModelScope
import com.dalbenix.nhealthywalk.ui.main.MainActivity
import kotlinx.coroutines.launch

class MainActivityConsentHandler(
  val activity: MainActivity,
  val adHolder: AdData
) : (Boolean, () -> Unit) -> Unit {
  @Suppress("DEPRECATION", "UNCHECKED_CAST")
  override fun invoke(result: Boolean, dismiss: () -> Unit) {

    // When consent is given, the user profile is refreshed in the view model's scope, and both ad
    // callbacks share one ConsentAdEnd with code 1.
    if (result) {
      val viewModel = activity.userProfileViewModel.value
      viewModel.viewModelScope.launch { UserProfileRefreshTask(viewModel).run() }
      val dismissAction = MainActivityDismissAction(dismiss, activity, 1)
      val config: Any? = null
      val scene: Any? = adHolder
      val flowAction = ConsentAdEnd(dismissAction, scene, config, 1)
      AdHelper.showAd(activity, onShown = ConsentAdReward(2, flowAction), onClosed = ConsentAdFailure(0, flowAction))
    } else {
      // When consent is refused, the dismiss action carries code 3 and the close callback is a
      // ConsentAdEnd with code 0 rather than ConsentAdFailure.
      val dismissAction = MainActivityDismissAction(dismiss, activity, 3)
      val scene: Any? = adHolder
      val config: Any? = null
      AdHelper.showAd(activity, onShown = RefusedConsentAdReward(3, dismissAction, scene, config), onClosed = ConsentAdEnd(dismissAction, scene, config, 0))
    }
  }

}
