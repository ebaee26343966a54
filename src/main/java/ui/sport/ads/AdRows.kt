package ui.sport.ads

import ads.AdData
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** An ad row of a list: its ad once loaded, and whether it is loading, loaded or failed. */
class AdBean(
    var ad: AdData? = null,
    var loaded: Boolean = false,
    var loading: Boolean = false,
    var failed: Boolean = false,
) {
    /** The loaded ad's view; null until it is rendered. */
    val adView: View? get() = ad?.adView
}

/** The state of one list ad, under the names the list callbacks use. */
typealias AdHolder = AdBean

typealias SportsAdState = AdBean

/** A date heading of the sport record list. */
data class TitleItemBean(val title: String)

/** One sport record row: steps, duration in seconds, distance in steps, type and time. */
data class CommonItemBean(
    val steps: Int,
    val durationSeconds: Int,
    val distance: Float,
    val type: Int,
    val createdTime: String,
)

class TitleViewHolder(view: View) : RecyclerView.ViewHolder(view)

class AdViewHolder(view: View) : RecyclerView.ViewHolder(view)

class ContentViewHolder(view: View) : RecyclerView.ViewHolder(view)
