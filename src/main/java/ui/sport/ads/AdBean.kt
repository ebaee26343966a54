/*
 * Holds mutable per-row ad state, empty with both flags false until a finished load stores the ad,
 * turns loading off and turns loaded on.
 */
package ui.sport.ads

import ads.AdData
import android.view.View

/** An ad row of the sports data record list: the loaded ad, its view and the load flags. */
class AdBean {
    var ad: AdData? = null
    var adView: View? = null
    var loading = false
    var loaded = false
}

/** The ad row state under the name the list-ad clear action uses. */
typealias SportsAdState = AdBean
