package com.dalbenix.nhealthywalk.ui

import ads.AdHelper
import android.view.LayoutInflater
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import coil.load
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentTabRecordBinding
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportsAllRecordAdapter
import com.dalbenix.nhealthywalk.views.decoration.DefaultDecoration
import container.Container
import di.ContainerAware
import helper.DisplayUtil
import kotlinx.coroutines.launch
import record.SportAdapterFactory
import record.SportTargetLazyHolder

class TabRecordFragment : BaseLazyFragment<FragmentTabRecordBinding>(), ContainerAware {

    override fun getContainer(): Container {
        return com.bumptech.glide.e.u()
    }

    /**
     * Always shows the bundled app logo, whatever the user.
     */
    fun loadAvatar() {
        val drawable = R.drawable.icon_app_logo
        binding.ivHead.load(drawable)
    }

    override fun initView() {
        // The top padding adds the status bar height so content starts below it.
        binding.llRoot.setPadding(
            binding.llRoot.paddingLeft,
            DisplayUtil.getStatusBarHeight(requireContext()) + com.bumptech.glide.f.k(10),
            binding.llRoot.paddingRight,
            binding.llRoot.paddingBottom
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val decoration = DefaultDecoration(binding.recyclerView.context)
        decoration.setDivider(24, true)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = recordAdapter
        // Tied to the view lifecycle, so the load is cancelled when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            recordViewModel.loadRecord()
        }
        // The position decides the sport: 0 is walking, 1 is running, and any other position is
        // riding. The adapter's row order must match this. Walking opens RecordDetailActivity; the
        // other types open the map detail screen.
        recordAdapter.onItemClick = { _, pos ->
            val type = when (pos) {
                0 -> {
                    SportType.WALKING
                }

                1 -> {
                    SportType.RUNNING
                }

                else -> {
                    SportType.RIDING
                }
            }
            AppConfig.customRecord(SportEvent.ENTER_SPORT_NOW, type)
            val bundle = bundleOf("sportType" to type)
            if (type == SportType.WALKING) {
                requireContext().startActivity<RecordDetailActivity>(bundle)
            } else {
                requireContext().startActivity<RecordMapDetailActivity>(bundle)
            }
        }
    }

    /**
     * LazyThreadSafetyMode.NONE assumes these are only touched on the main thread.
     */
    private val recordViewModel by lazy(LazyThreadSafetyMode.NONE, SportTargetLazyHolder(this, SportAdapterFactory(this, 7), 5))
    private val userViewModel by lazy(LazyThreadSafetyMode.NONE, SportTargetLazyHolder(this, SportAdapterFactory(this, 6), 4))
    private val recordAdapter by lazy { SportsAllRecordAdapter() }

    override fun initListeners() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun loadAd() {
        // Each banner callback logs under TAG. hasTitleSpace is false because this banner has no
        // title area.
        AdHelper.showBanner(requireActivity(), binding.adContainer) {
            adLoaded {
                TabCommonLog.myAdLoaded(TAG, hasTitleSpace = false)
            }
            adLoadFailed {
                TabCommonLog.myAdLoadFailed(TAG, it)
            }
            adClicked {
                TabCommonLog.myAdClicked(TAG)
            }
            adExposure {
                TabCommonLog.myAdExposure(TAG)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentTabRecordBinding {
        return FragmentTabRecordBinding.inflate(inflater)
    }
}
