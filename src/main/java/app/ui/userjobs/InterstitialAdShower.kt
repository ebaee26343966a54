/*
 * Shows an interstitial ad over the login fragment's activity; requireActivity throws if the
 * fragment is detached.
 */
package app.ui.userjobs

import ads.AdHelper
import com.dalbenix.nhealthywalk.ui.user.PhoneAndWechatLoginFragment

/** Shows the full-screen ad over the login page. */
fun interstitialAdShower(fragment: PhoneAndWechatLoginFragment) {
    AdHelper.showInterstitialAd(fragment.requireActivity())
}
