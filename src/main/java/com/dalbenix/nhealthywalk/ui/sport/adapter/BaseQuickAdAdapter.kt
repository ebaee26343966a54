/*
 * Routes each element of the BRVAH adapter's data: ordinary items go to convertItem, while
 * QuickAdHolder rows load a banner into the container getAdViewId. The shared loadingAd flag
 * limits loading to one ad across the whole list.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import ads.AdHelper
import adstate.QuickAdHolder
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import ui.sport.ads.QuickAdLoadedCallback

/**
 * A BRVAH list whose data may hold [QuickAdHolder] rows: those load one ad at a time into the
 * container [getAdViewId] of the row; the other rows go to [convertItem].
 */
abstract class BaseQuickAdAdapter(
    private val activity: FragmentActivity,
    layoutResId: Int,
) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId) {

    /** True while an ad row is loading; cleared by the ad callbacks. */
    var loadingAd = false

    abstract fun getAdViewId(): Int

    abstract fun convertItem(holder: BaseViewHolder, item: Any)

    override fun convert(holder: BaseViewHolder, item: Any) {
        if (item !is QuickAdHolder) {
            convertItem(holder, item)
            return
        }
        // Rows whose layout lacks the container stay without an ad.
        val container = holder.getViewOrNull<ViewGroup>(getAdViewId()) ?: return
        // Rows skipped because another ad is loading stay empty until BRVAH binds them again.
        if (item.loaded || item.loading || item.failed || loadingAd) return
        item.loading = true
        loadingAd = true
        // A success is handled by QuickAdLoadedCallback. A failure marks the row failed, so it is
        // never retried, and frees loadingAd for other rows.
        AdHelper.loadBanner(
            activity,
            container,
            onShown = QuickAdLoadedCallback(item, container, this),
            onFailed = {
                item.loading = false
                item.failed = true
                loadingAd = false
            },
        )
    }
}
