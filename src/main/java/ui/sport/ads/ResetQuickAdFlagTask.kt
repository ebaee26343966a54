/*
 * Delayed Runnable that sets a BaseQuickAdAdapter's loadingAd to false. Variant 0 and every other
 * value do the same thing.
 */
package ui.sport.ads

import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseQuickAdAdapter

class ResetQuickAdFlagTask(private val adapter: BaseQuickAdAdapter, private val variant: Int) : Runnable {
    override fun run() {
        when (variant) {
            0 -> {
                adapter.loadingAd = false
            }
            else -> {
                adapter.loadingAd = false
            }
        }
    }
}
