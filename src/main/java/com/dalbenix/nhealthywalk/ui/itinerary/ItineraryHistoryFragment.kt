/*
 * Lists every stored itinerary in a RecyclerView with an empty-state view, and offers back and
 * clear buttons. initView sets up the list and its adapter once. onResume reloads the data from
 * ItineraryViewModel each time the screen returns to the foreground, so records added or edited
 * elsewhere show up on return.
 */
package com.dalbenix.nhealthywalk.ui.itinerary

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalbenix.nhealthywalk.databinding.FragmentItineraryHistoryBinding
import com.dalbenix.nhealthywalk.databinding.ItemItineraryHistoryEmptyBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import app.common.setClickListener
import app.itinerary.ui.ItineraryHistoryAdapterProvider
import app.itinerary.ui.ItineraryHistoryClickListener
import com.dalbenix.nhealthywalk.entity.ItineraryDataEntity
import com.dalbenix.nhealthywalk.ui.sport.adapter.BaseListAdAdapter
import localdata.ItineraryViewModel
import recycler.setupFixRefreshLayout

class ItineraryHistoryFragment : BaseLazyFragment<FragmentItineraryHistoryBinding>() {
    /**
     * Held as a Lazy object rather than used as a delegate, so it is read through .value, and the
     * view model is obtained on first access.
     */
    val historyViewModel = lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        obtainViewModel(ItineraryViewModel::class.java)
    }

    val adapter: BaseListAdAdapter<ItineraryDataEntity> by lazy(ItineraryHistoryAdapterProvider(this))

    override fun onFirstLoad() {
    }

    override fun initView() {
        setClickListener(binding.ivBack) { requireActivity().finish() }
        setClickListener(binding.btnClear, ItineraryHistoryClickListener(this, 1))
        binding.rvList.apply {
            setupFixRefreshLayout()

            layoutManager = LinearLayoutManager(requireContext())
            adapter = this@ItineraryHistoryFragment.adapter

            val emptyBinding = ItemItineraryHistoryEmptyBinding.inflate(layoutInflater)
            this@ItineraryHistoryFragment.adapter.emptyView = emptyBinding.root
            this@ItineraryHistoryFragment.adapter.attachRecyclerView(this)
        }
    }

    override fun onLazyLoad() {
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentItineraryHistoryBinding {
        return FragmentItineraryHistoryBinding.inflate(inflater)
    }

    override fun onResume() {
        super.onResume()
        loadHistory()

    }

    fun loadHistory() {
        val list = historyViewModel.value.getItineraries()
        // A null or empty result still calls setList with an empty list, so the adapter is always
        // given a non-null list.
        if (!list.isNullOrEmpty()) {
            adapter.setList(list)
        } else {
            adapter.setList(emptyList())
        }
    }

}
