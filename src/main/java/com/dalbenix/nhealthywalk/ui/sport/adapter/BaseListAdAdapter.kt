/*
 * Interleaves data rows with ad rows and loads each ad only when its row is bound while the list
 * is at rest. setList rebuilds the rows, attachRecyclerView turns scroll states into
 * refreshAdsInRange calls, and refreshAdsInRange rebinds unloaded ad rows. onBindViewHolder sends
 * ad rows to bindAd, which starts a load. State is shared across all rows: loadingAd allows one
 * load in flight, isIdle gates loading, and pendingStart/pendingEnd hold the range that a delayed
 * task compares against.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import ads.AdHelper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.setClickListenerWithDelay
import kotlin.jvm.internal.Ref
import ui.sport.ads.AdHolder
import ui.sport.ads.AdLoadFailedCallback
import ui.sport.ads.AdLoadedCallback
import ui.sport.ads.ClearAdCallback
import ui.sport.ads.AdapterItemClickAction
import ui.sport.ads.AdapterItemViewAction

/**
 * A list of [T] rows with an ad row ([AdHolder], layout [getAdLayoutId], container
 * [getAdViewId]) after every [getAdColumnCount] rows. At most one ad loads at a time, and only
 * while the list is at rest: when scrolling stops, the ad rows in the visible range are loaded
 * one second later, unless the range changed meanwhile.
 */
abstract class BaseListAdAdapter<T>(val activity: FragmentActivity) :
    RecyclerView.Adapter<BaseViewHolder>() {

    /** The rows as shown: the data rows and the ad rows. */
    val items = mutableListOf<Any?>()

    /** The data rows last given to [setList]. */
    val pendingItems = mutableListOf<T>()

    /** True while an ad row is loading; cleared by the ad callbacks. */
    var loadingAd = false

    /** False while the list is dragged; ads don't load then. */
    var isIdle = true

    /** The visible range waiting for its delayed ad refresh, -1 when none. */
    var pendingStart = -1
    /**
     * Both are reset to -1 when a drag begins.
     */
    var pendingEnd = -1

    /** Child views of a data row whose taps go to [itemViewListener]. */
    var childViewIds: List<Int> = emptyList()

    /** Tap on a data row: (item, position in [items]). */
    var itemClickListener: ((T, Int) -> Unit)? = null

    /** Tap on one of [childViewIds]: (view, item, position in [items]). */
    var itemViewListener: ((View, T, Int) -> Unit)? = null

    /** Shown as the only row while there are no data rows. */
    var emptyView: View? = null

    /**
     * Inflated for every row whose item is an AdHolder.
     */
    abstract fun getAdLayoutId(): Int

    /**
     * Inflated for every data row.
     */
    abstract fun getItemLayoutId(): Int

    /**
     * Receives the raw element of items, which is never an AdHolder here, so the subclass casts it
     * to its row type.
     */
    abstract fun bindItem(holder: BaseViewHolder, item: Any?)

    /** The container in the ad layout that the ad is rendered into. */
    open fun getAdViewId(): Int = 0

    /** Data rows between two ad rows. */
    open fun getAdColumnCount(): Int = 3

    /** View type of the data rows. */
    open fun getViewType(): Int = 0

    /** Runs before an ad row starts loading. */
    open fun onBeforeLoad() {}

    /** Runs once an ad row has loaded. */
    open fun onAfterLoad() {}

    /**
     * An ad row follows each full group of getAdColumnCount data rows. With 3 per group and 7
     * items, the rows are d0 d1 d2 Ad d3 d4 d5 Ad d6, so 9 rows. A null list gives no rows.
     */
    fun setList(list: List<T>?) {
        pendingItems.clear()
        if (list != null) {
            pendingItems.addAll(list)
        }
        items.clear()
        // Clamped to at least 1 so the modulo below never divides by zero or by a negative number.
        val every = getAdColumnCount().coerceAtLeast(1)
        pendingItems.forEachIndexed { index, item ->
            items.add(item)
            if ((index + 1) % every == 0) {
                // New AdHolder instances are created on every call, so ads loaded earlier are
                // dropped and load again when bound.
                items.add(AdHolder())
            }
        }
        notifyDataSetChanged()
    }

    /**
     * Watches [recyclerView]'s scrolling: dragging pauses ad loading, and coming to rest schedules
     * the refresh of the visible range.
     */
    fun attachRecyclerView(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(view: RecyclerView, newState: Int) {
                when (newState) {
                    RecyclerView.SCROLL_STATE_IDLE -> {
                        // Only LinearLayoutManager lists schedule refreshes; with any other layout
                        // manager nothing happens.
                        val layoutManager = view.layoutManager as? LinearLayoutManager ?: return
                        // The visible positions are boxed in refs so the delayed task can compare
                        // them with pendingStart/pendingEnd when it runs.
                        val first = Ref.IntRef().apply { element = layoutManager.findFirstVisibleItemPosition() }
                        val last = Ref.IntRef().apply { element = layoutManager.findLastVisibleItemPosition() }
                        pendingStart = first.element
                        pendingEnd = last.element
                        // Posted on the view, so the task runs on the main thread 1000 ms later.
                        view.postDelayed(androidx.room.DelayedAdTask(9, first, this@BaseListAdAdapter, last), 1000L)
                    }

                    RecyclerView.SCROLL_STATE_DRAGGING -> {
                        // Clearing the range makes any task already posted see a different range
                        // when it fires.
                        pendingStart = -1
                        pendingEnd = -1
                        // Called only to set isIdle to false; the negative range returns before
                        // any rebind. Settling, the remaining scroll state, changes nothing.
                        refreshAdsInRange(-1, -1, false)
                    }
                }
            }
        })
    }

    /**
     * Records whether the list is at rest and, when it is, rebinds the ad rows in
     * [firstPos]..[lastPos] that have no ad yet, which starts their load.
     */
    fun refreshAdsInRange(firstPos: Int, lastPos: Int, isIdle: Boolean) {
        // Stored before the early return, so even a call with a negative range records whether the
        // list is at rest.
        this.isIdle = isIdle
        // The layout manager reports -1 when nothing is visible, which ends the call here.
        if (!isIdle || firstPos < 0 || lastPos < 0) return
        // The end is clamped to the last row. With 10 rows and lastPos 12, the loop covers
        // firstPos..9, and a firstPos beyond the end gives an empty loop.
        for (index in firstPos..minOf(lastPos, items.size - 1)) {
            val item = items[index]
            if (item is AdHolder && item.ad == null && !item.loading) {
                // Rebinding calls onBindViewHolder and then bindAd, which starts the load under
                // the same idle and one-at-a-time rules.
                notifyItemChanged(index)
            }
        }
    }

    /**
     * The empty view counts as one row only while there are no rows and an empty view has been
     * set.
     */
    override fun getItemCount(): Int = if (items.isEmpty() && emptyView != null) 1 else items.size

    override fun getItemViewType(position: Int): Int = when {
        items.isEmpty() -> TYPE_EMPTY
        // The subclass's getViewType must differ from TYPE_AD and TYPE_EMPTY, or its rows would be
        // inflated with the wrong layout.
        items[position] is AdHolder -> TYPE_AD
        else -> getViewType()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            TYPE_EMPTY -> {
                // TYPE_EMPTY arises only while items is empty, and getItemCount reports that row
                // only when emptyView is set.
                val view = emptyView!!
                (view.parent as? ViewGroup)?.removeView(view)
                // A view can have only one parent, so it is detached from any former parent first.
                // Its layout params are then replaced with RecyclerView ones: full width, wrap
                // height.
                view.layoutParams = RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                )
                BaseViewHolder(view)
            }

            TYPE_AD -> BaseViewHolder(inflater.inflate(getAdLayoutId(), parent, false))
            else -> BaseViewHolder(inflater.inflate(getItemLayoutId(), parent, false))
        }
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        // The empty view needs no binding.
        if (items.isEmpty()) return
        val item = items[position]
        if (item is AdHolder) {
            bindAd(holder, item)
            return
        }
        bindItem(holder, item)
        // Listeners are attached only if set at bind time, so rows bound before a listener is
        // assigned get no click until they are rebound.
        if (itemClickListener != null) {
            setClickListenerWithDelay(200L, holder.itemView, AdapterItemClickAction(this, item))
        }
        if (itemViewListener != null) {
            for (id in childViewIds) {
                // Ids that are missing from the row layout are skipped.
                val child = holder.getViewOrNull<View>(id) ?: continue
                setClickListenerWithDelay(200L, child, AdapterItemViewAction(this, item))
            }
        }
    }

    private fun bindAd(holder: BaseViewHolder, adHolder: AdHolder) {
        // Falls back to the row's root view when no view has getAdViewId. If the root is not a
        // ViewGroup, the ad row stays blank.
        val container = holder.getViewOrNull<ViewGroup>(getAdViewId())
            ?: holder.itemView as? ViewGroup ?: return
        // A row with an ad, a load in flight or a failed load is left alone, so a failed AdHolder
        // never retries until setList creates new ones.
        if (adHolder.ad != null || adHolder.loading || adHolder.failed) return
        // Clears whatever a recycled container still shows before deciding whether to load.
        container.removeAllViews()
        // If the list is moving or another ad is loading, the row stays blank until
        // refreshAdsInRange rebinds it.
        if (!isIdle || loadingAd) return
        // Both flags are set before loadBanner, so a bind during the load cannot start a second
        // one.
        adHolder.loading = true
        loadingAd = true
        onBeforeLoad()
        val loaded = AdLoadedCallback(adHolder, container, this)
        val failed = AdLoadFailedCallback(adHolder, container, this)
        AdHelper.loadBanner(
            activity,
            container,
            onShown = { ad, width, height ->
                loaded(ad, width, height)
                onAfterLoad()
            },
            onClose = ClearAdCallback(adHolder),
            onFailed = { failed() },
        )
    }

    companion object {
        /**
         * Chosen so they do not clash with the default data row type 0.
         */
        const val TYPE_AD = 1000
        const val TYPE_EMPTY = 1001
    }
}
