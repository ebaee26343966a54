package com.dalbenix.nhealthywalk.ui.itinerary

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import com.dalbenix.nhealthywalk.databinding.FragmentItineraryHistoryBinding
import com.dalbenix.nhealthywalk.databinding.ItemItineraryHistoryEmptyBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import ext.setOnClick
import localdata.ItineraryViewModel
import recycler.setupFixRefreshLayout

class ItineraryHistoryFragment : BaseLazyFragment<FragmentItineraryHistoryBinding>() {
    private val historyViewModel: ItineraryViewModel by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getDataHelper(ItineraryViewModel::class.java)
    }

    /**
     * Built lazily because requireActivity() needs the fragment to be attached.
     */
    private val historyAdapter: ItineraryHistoryAdapter by lazy {
        ItineraryHistoryAdapter(requireActivity())
    }

    override fun onFirstLoad() {
    }

    override fun initView() {
        binding.ivBack.setOnClick { requireActivity().finish() }
        binding.btnClear.setOnClick {

        }
        binding.rvList.apply {
            setupFixRefreshLayout()

            layoutManager = LinearLayoutManager(requireContext())
            adapter = historyAdapter

            val emptyBinding = ItemItineraryHistoryEmptyBinding.inflate(layoutInflater)
            // This view is handed to the adapter before the adapter is attached to the list.
            historyAdapter.emptyView = emptyBinding.root
            historyAdapter.attachRecyclerView(this)
        }
    }

    override fun onLazyLoad() {
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentItineraryHistoryBinding {
        return FragmentItineraryHistoryBinding.inflate(inflater)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so entries added or edited in another activity appear on
        // return.
        loadHistory()

    }

    private fun loadHistory() {
        val list = historyViewModel.getItineraries()
        // A null or empty result both become an empty list, so the adapter always gets a non-null
        // list.
        if (!list.isNullOrEmpty()) {
            historyAdapter.setList(list)
        } else {
            historyAdapter.setList(emptyList())
        }
    }

}
