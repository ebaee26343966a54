/*
 * Turns RecyclerView scroll states into ad loading control for SportsDataRecordAdapter. On idle it
 * stores the visible range on the adapter and posts a task one second later, carrying that range
 * in IntRef holders. On drag it clears the stored range and marks the adapter not idle, which
 * blocks new ad loads for the duration of the drag.
 */
package com.dalbenix.nhealthywalk.ui.sport.adapter

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

/**
 * 列表滚动监听器，空闲时刷新广告，拖动时暂停加载广告。
 */
class SportsDataRecordScrollListener(
    private val adapter: SportsDataRecordAdapter,
    private val view: RecyclerView
) : RecyclerView.OnScrollListener() {
    /**
     * 处理列表滚动状态变化。
     */
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_IDLE -> {
                val layoutManager = recyclerView.layoutManager
                var first = -1
                var last = -1
                // Other layout managers leave both ends at -1 and the adapter's stored range
                // untouched.
                if (layoutManager is LinearLayoutManager) {
                    first = layoutManager.findFirstVisibleItemPosition()
                    last = layoutManager.findLastVisibleItemPosition()
                    adapter.firstVisiblePos = first
                    adapter.lastVisiblePos = last
                }
                // 延迟1秒后按可见范围刷新广告；其间范围变了则由新的刷新代替
                view.postDelayed(
                    androidx.room.DelayedAdTask(11, Ref.IntRef().apply { element = first }, adapter, Ref.IntRef().apply { element = last }),
                    1000
                )
            }

            RecyclerView.SCROLL_STATE_DRAGGING -> {
                // Marks the adapter as not idle, and drops the range of a refresh still pending.
                adapter.firstVisiblePos = -1
                adapter.lastVisiblePos = -1
                // Passing false is what stops onBindViewHolder from starting loads until the next
                // idle state.
                adapter.refreshAdsInRange(-1, -1, false)
            }

            RecyclerView.SCROLL_STATE_SETTLING -> {
            }
        }
    }
}
