/*
 * One callback type serves two callers, chosen by kind at construction. Kinds 0 and 1 pass the
 * picked hour and minute to the activity, and any other kind stores a loaded ad in its row state
 * and clears the adapter's loading flag.
 */
package plan.ui.callbacks

import ads.AdData
import com.dalbenix.nhealthywalk.ui.plan.AddBrisaTroActivity
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsDataRecordAdapter
import ui.sport.ads.AdBean

/**
 * Kind 0 and 1: the start and the end time picked in AddBrisaTroActivity's time dialog
 * ("H:m", hour, minute). Kind 2: an ad row of SportsDataRecordAdapter finished loading (ad, width,
 * height).
 */
class TimeConfirmCallback(
    private val kind: Int,
    private val target: Any?,
    private val payload: Any?,
) : (Any?, Int, Int) -> Unit {

    override fun invoke(value: Any?, first: Int, second: Int) {
        when (kind) {
            // kind == 0 tells onTimePicked that the start time was picked, and kind 1 gives false
            // for the end time.
            0, 1 -> (target as AddBrisaTroActivity).onTimePicked(kind == 0, first, second)
            else -> {
                val state = target as AdBean
                state.ad = value as AdData
                state.loaded = true
                state.loading = false
                (payload as SportsDataRecordAdapter).adLoading = false
            }
        }
    }
}
