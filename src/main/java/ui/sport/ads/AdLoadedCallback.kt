/*
 * When an ad loads, stores it in the holder and marks it loaded and not loading. The adapter's
 * loadingAd is reset after 500 ms, and width and height go unused.
 */
package ui.sport.ads

import android.view.ViewGroup
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import ads.AdData

class AdLoadedCallback(
    private val holder: AdHolder,
    private val container: ViewGroup,
    private val adapter: BaseListAdAdapter<*>
) : (AdData, Int, Int) -> Unit {
    override fun invoke(ad: AdData, width: Int, height: Int) {
        holder.ad = ad
        holder.loaded = true
        holder.loading = false
        container.postDelayed(ResetLoadingFlagTask(adapter, 0), 500L)
    }
}
