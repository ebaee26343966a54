/*
 * Shows a mixed list of title, ad and sport record items held in one untyped list, mapping each
 * element's class to a view type and holder. Ads load lazily at bind time, gated by the
 * adapter-wide isIdle and adLoading flags and by each AdBean's loaded and loading flags, so a load
 * starts only while no other is flagged as in flight. The scroll listener drives isIdle and the
 * visible range; refreshAdsInRange rebinds empty ad slots in that range, which re-enters
 * onBindViewHolder and starts the load there.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.csks.healthysteps.R
import ads.AdHelper
import plan.ui.callbacks.TimeConfirmCallback
import app.dialog2.PendingAction
import app.dialog2.NetworkMonitor
import app.common.formatTime
import app.common.parseDateTime
import ui.sport.ads.AdBean
import ui.sport.ads.AdNoOpListener
import ui.sport.ads.AdViewHolder
import ui.sport.ads.CommonItemBean
import ui.sport.ads.ContentViewHolder
import ui.sport.ads.TitleItemBean
import ui.sport.ads.TitleViewHolder

/**
 * 运动记录列表适配器，支持标题、广告、运动记录三种类型。
 */
class SportsDataRecordAdapter(val context: FragmentActivity) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type ids returned by getItemViewType and switched on by onCreateViewHolder; the two
     * must stay in step.
     */
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_AD = 1
        const val TYPE_CONTENT = 2
    }

    // 所有待展示的数据（标题、内容、广告）
    val items = mutableListOf<Any>()

    val pendingItems = mutableListOf<Any>()

    // 是否正在广告加载
    var adLoading = false
    /**
     * 刷新指定范围内的广告
     */
    fun refreshAdsInRange(firstPos: Int, lastPos: Int, isIdle: Boolean) {
        // The single-load lock is left to the ad callbacks, so a drag cannot start a second load.
        this.isIdle = isIdle
        // While dragging only the flag is recorded and no rebind happens, so no load can start.
        if (!isIdle) return
        // -1 comes from a dragging call or from a layout manager that reported no visible
        // position.
        if (firstPos == -1 || lastPos == -1) return

        // 找出所有需要刷新广告的位置
        val toRefresh = items.mapIndexedNotNull { index, item ->
            if (index in firstPos..lastPos && item is AdBean && item.adView == null && !item.loading) index else null
        }
        // 通知刷新
        toRefresh.forEach { notifyItemChanged(it) }
    }

    /**
     * 返回条目总数
     */
    override fun getItemCount() = items.size

    /**
     * 根据位置返回不同类型的视图类型
     */
    override fun getItemViewType(position: Int): Int {
        // Anything that is not a title or ad maps to content, and binding then casts it to
        // CommonItemBean, so other element types throw at bind time.
        return when (items[position]) {
            is TitleItemBean -> TYPE_TITLE
            is AdBean -> TYPE_AD
            is CommonItemBean -> TYPE_CONTENT
            else -> TYPE_CONTENT
        }
    }

    /**
     * 绑定视图数据到ViewHolder
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is TitleViewHolder -> {
                val titleItem = items[position] as TitleItemBean
                holder.itemView.findViewById<TextView>(R.id.tv_title)?.text = titleItem.title
            }
            is AdViewHolder -> {
                val adBean = items[position] as AdBean
                val adViewContainer = holder.itemView.findViewById<ViewGroup>(R.id.viewAd)
                adViewContainer?.let {
                    it.removeAllViews()
                    // A loaded view is re-attached on every bind. A View can have only one parent,
                    // so it is detached from its old container first, or addView would throw. When
                    // offline, the slot stays empty after removeAllViews.
                    adBean.adView?.let { adView ->
                        // 添加广告布局前必须先移除之前的父容器
                        if (NetworkMonitor.isConnected()) {
                            val parent = adView.parent
                            if (parent is ViewGroup) {
                                parent.removeView(adView)
                            }
                            it.addView(adView)
                        }
                    } ?: run {
                        // Example: while another slot is loading, adLoading is true and this slot
                        // stays blank until a later rebind; nothing in this class clears loading
                        // or adLoading.
                        if (!adBean.loaded && !adBean.loading && isIdle && !adLoading) {
                            adBean.loading = true
                            adLoading = true
                            AdHelper.showAd(
                                context, it,
                                AdNoOpListener.ALTERNATE_CALLBACK,
                                TimeConfirmCallback(2, adBean, this),
                                PendingAction(7, adBean, this)
                            )
                        }
                    }
                }
            }
            is ContentViewHolder -> {
                val contentItem = items[position] as CommonItemBean
                val distanceTextView = holder.itemView.findViewById<TextView>(R.id.tv_distance)
                val timeTextView = holder.itemView.findViewById<TextView>(R.id.tv_time)
                val durationTextView = holder.itemView.findViewById<TextView>(R.id.tv_duration)
                val calTextView = holder.itemView.findViewById<TextView>(R.id.tv_calorie)
                distanceTextView?.text =
                    "${String.format("%.2f", ((contentItem.distance.toInt() * 0.6) / 1000))}km"
                timeTextView?.text =
                    formatTime(parseDateTime(contentItem.createdTime))

                // Multiplying and dividing by 1000 yields the same whole seconds as long as the
                // product fits in an Int.
                val totalSeconds =
                    (contentItem.durationSeconds.toInt() * 1000) / 1000

                val hour = totalSeconds / 3600
                val minute = (totalSeconds % 3600) / 60
                val second = totalSeconds % 60

                // Example: 3725 s gives 1h02'05", while 125 s has no hour and gives 02'05".
                val durationText = if (hour > 0) {
                    String.format("%dh%02d'%02d\"", hour, minute, second)
                } else {
                    String.format("%02d'%02d\"", minute, second)
                }
                durationTextView?.text = durationText
                calTextView?.text = "${contentItem.calorie}kacl"
            }
            else -> {}
        }
    }

    /**
     * 根据类型创建对应的ViewHolder
     */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Unknown view types fall through to the content holder below.
        when (viewType) {
            TYPE_TITLE -> {
                return TitleViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sports_data_record_title, parent, false)
                )
            }

            TYPE_AD -> {
                return AdViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sports_data_record_ad, parent, false)
                )
            }

            TYPE_CONTENT -> {
                return ContentViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_sports_data_record_content, parent, false)
                )
            }

            else -> {}
        }
        return ContentViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_sports_data_record_content, parent, false)
        )
    }

    /**
     * Starts true, so ads in the first bind can load before any scroll event arrives.
     */
    var isIdle: Boolean = true

    /**
     * The visible range waiting for its delayed ad refresh, set by each idle state reported with a
     * LinearLayoutManager. -1 means none.
     */
    var firstVisiblePos = -1
    var lastVisiblePos = -1

}
