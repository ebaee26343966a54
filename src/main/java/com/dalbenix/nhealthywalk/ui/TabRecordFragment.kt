/*
 * Record tab that lists sport records from RecordViewModel's records flow in a
 * SportsAllRecordAdapter and shows a banner ad. initView sets up the list, starts the load and
 * keeps the adapter in step with the flow. Tapping a row opens a log activity for it. loadAd shows
 * the banner and reports its events to TabCommonLog under TAG. getKoin is overridden so Koin
 * lookups in this fragment use the container returned by UiHelpers.koin().
 */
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
import android.content.Intent
import app.dialog2.ScreenUtils
import app.ui.misc.ViewModelLookup
import com.dalbenix.nhealthywalk.ui.main.UserProfileViewModel
import com.dalbenix.nhealthywalk.ui.sport.SportDoubleLogActivity
import com.dalbenix.nhealthywalk.ui.sport.SportLogActivity
import org.koin.core.component.KoinComponent
import kotlinx.coroutines.launch

class TabRecordFragment : BaseLazyFragment<FragmentTabRecordBinding>(), KoinComponent {

    override fun getKoin(): org.koin.core.Koin {
        return com.bumptech.glide.UiHelpers.koin()
    }

    fun loadAvatar() {
        val drawable = R.drawable.icon_app_logo
        binding.ivHead.load(drawable)
    }

    override fun initView() {
        // Top padding is the status bar height plus 10 dp, so the content starts below the status
        // bar.
        binding.llRoot.setPadding(
            binding.llRoot.paddingLeft,
            ScreenUtils.getStatusBarHeight(requireActivity()) + com.bumptech.glide.ContextHelpers.dpToPx(10),
            binding.llRoot.paddingRight,
            binding.llRoot.paddingBottom
        )
        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        val decoration = DefaultDecoration(binding.recyclerView.context)
        decoration.setDivider(24, true)
        binding.recyclerView.addItemDecoration(decoration)
        binding.recyclerView.adapter = recordAdapter
        // Loading and collecting run in separate coroutines because collect suspends until
        // cancelled, so code after it in the same coroutine would never run. Both are bound to the
        // view lifecycle and stop when the view is destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            recordViewModel.loadRecord()
        }
        viewLifecycleOwner.lifecycleScope.launch {
            recordViewModel.records.collect { recordAdapter.setList(it) }
        }
        // Row 0 is all sports and opens the full sport log; row i is motion type i and opens that
        // type's records.
        recordAdapter.setOnItemClickListener { _, _, pos ->
            val item = recordAdapter.data[pos]
            if (pos == 0) {
                startActivity(Intent(requireContext(), SportLogActivity::class.java))
            } else {
                // The extra "type" is the row position, so this matches the motion type only as
                // long as the records keep that order.
                startActivity(
                    Intent(requireContext(), SportDoubleLogActivity::class.java)
                        .putExtras(bundleOf("type" to pos, "title" to item.name))
                )
            }
        }
    }

    /**
     * Lazy without locking, so it is read only from the main thread.
     */
    private val recordViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, RecordViewModel::class) }
    private val userViewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelLookup.get(this, UserProfileViewModel::class) }
    /**
     * The adapter lives as long as the fragment, so it survives view recreation and is attached
     * again in initView.
     */
    private val recordAdapter by lazy { SportsAllRecordAdapter() }

    override fun initListeners() {
    }

    override fun onResume() {
        super.onResume()
    }

    override fun loadAd() {
        // The banner goes into adContainer. Each callback only logs the event, and a failed load
        // leaves the container without an ad.
        AdHelper.showBanner(requireActivity(), binding.adContainer) {
            adLoaded {
                TabCommonLog.bannerLoaded(TAG, hasTitleSpace = false)
            }
            adLoadFailed {
                TabCommonLog.bannerLoadFailed(TAG, it)
            }
            adClicked {
                TabCommonLog.bannerClicked(TAG)
            }
            adExposure {
                TabCommonLog.bannerShown(TAG)
            }
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): FragmentTabRecordBinding {
        return FragmentTabRecordBinding.inflate(inflater)
    }

    companion object {
        /**
         * Identifies this tab in the banner events sent to TabCommonLog.
         */
        const val TAG = "TabRecordFragment"
    }
}
