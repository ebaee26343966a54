/*
 * When an ad fails to load, clears the holder's ad and marks it failed and not loading. The
 * adapter's loadingAd is cleared 500 ms later.
 */
package ui.sport.ads

import android.view.ViewGroup
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter

class AdLoadFailedCallback(
    private val holder: AdHolder,
    private val container: ViewGroup,
    private val adapter: BaseListAdAdapter<*>
) : () -> Unit {
    override fun invoke() {
        holder.ad = null
        holder.loading = false
        holder.failed = true
        container.postDelayed(ResetLoadingFlagTask(adapter, 1), 500L)
    }
}
