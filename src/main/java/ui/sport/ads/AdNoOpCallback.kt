/*
 * Ad callback that takes an AdData and does nothing with it.
 */
package ui.sport.ads

import ads.AdData

object AdNoOpCallback : (AdData) -> Unit {
    override fun invoke(ad: AdData) {}
}
