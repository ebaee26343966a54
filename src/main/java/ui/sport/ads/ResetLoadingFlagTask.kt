/*
 * Runnable posted with a delay after an ad load ends. It sets the list adapter's loadingAd back to
 * false for every phase value.
 */
package ui.sport.ads

import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter

class ResetLoadingFlagTask(private val adapter: BaseListAdAdapter<*>, private val phase: Int) :
    Runnable {
    override fun run() {
        when (phase) {
            0 -> {
                adapter.loadingAd = false
            }

            else -> {
                adapter.loadingAd = false
            }
        }
    }
}
