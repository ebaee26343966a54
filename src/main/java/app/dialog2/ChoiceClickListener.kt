package app.dialog2

import android.view.View

/** A close reason of the feed ad sheet: any reason closes it as [target] (the first reason) does. */
class ChoiceClickListener(private val target: View, private val index: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        AppLogger.info("CJAdSdk.AdLoad.Feed", "feed closed, reason $index")
        target.performClick()
    }
}
