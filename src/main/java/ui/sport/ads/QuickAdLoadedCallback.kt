/*
 * For a BaseQuickAdAdapter, stores the loaded ad in the QuickAdHolder and marks it loaded and not
 * loading. The adapter's loadingAd flag is reset to false 500 ms later, and width and height go
 * unused.
 */
package ui.sport.ads

import android.view.ViewGroup
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseQuickAdAdapter
import ads.AdData
import adstate.QuickAdHolder

class QuickAdLoadedCallback(
    private val holder: QuickAdHolder,
    private val container: ViewGroup,
    private val adapter: BaseQuickAdAdapter
) : (AdData, Int, Int) -> Unit {
    override fun invoke(ad: AdData, width: Int, height: Int) {
        holder.ad = ad
        holder.loaded = true
        holder.loading = false
        container.postDelayed(ResetQuickAdFlagTask(adapter, 0), 500L)
    }
}
