/*
 * Hosts a sport catalog screen made of a horizontal RecyclerView backed by SportCatalogAdapter,
 * five skill cards with click handlers, and a banner ad. initView wires the list and the cards,
 * then starts SportCatalogLoader in the fragment's lifecycleScope, so the loading is cancelled
 * when the fragment's lifecycle is destroyed. initListeners then attaches the item-click callback
 * to the adapter that initView created. inflateBinding builds the view binding by hand and throws
 * with the name of the first required view it cannot find.
 */
package com.dalbenix.nhealthywalk.ui.sport

import app.sport.actions.SportCatalogLoader
import app.sport.actions.SportSkillClickListener
import ads.AdHelper
import android.view.LayoutInflater
import android.widget.RelativeLayout
import androidx.cardview.widget.CardView
import androidx.constraintlayout.core.state.TabAndItemCallback
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings
import plan.ui.callbacks.FragmentActivityProvider
import com.allen.library.shape.ShapeRelativeLayout
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentSportCatalogBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment
import com.dalbenix.nhealthywalk.ui.sport.adapter.SportCatalogAdapter
import app.common.setClickListenerWithDelay
import kotlinx.coroutines.launch
import app.brisatro.ViewModelProducer

class SportCatalogFragment : BaseLazyFragment<FragmentSportCatalogBinding>() {

    companion object {
        const val DEFAULT_ZERO = 0
    }

    /**
     * Created on first access with no synchronization (LazyThreadSafetyMode.NONE), so it must only
     * be touched from one thread.
     */
    val viewModel by lazy(
        LazyThreadSafetyMode.NONE,
        ViewModelProducer(this, FragmentActivityProvider(this, 8), 6)
    )
    /**
     * Assigned in initView; initListeners must run after it or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var catalogAdapter: SportCatalogAdapter

    override fun initView() {
        // HORIZONTAL with reverseLayout false lays the items out left to right in a single row.
        val layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.recyclerView.run {
            this.layoutManager = layoutManager
            catalogAdapter = SportCatalogAdapter().apply {
                // Clicks on the scl_content view inside each item are registered as child clicks,
                // separate from the whole-item click listener set in initListeners.
                this.addChildClickViewIds(R.id.scl_content)
            }
            adapter = catalogAdapter
        }
        // The five skill cards differ only in the index 0 to 4 passed to SportSkillClickListener,
        // and each is given 200 ms.
        setClickListenerWithDelay(200L, binding.srlSportSkill1, SportSkillClickListener(this, 0))
        setClickListenerWithDelay(200L, binding.srlSportSkill2, SportSkillClickListener(this, 1))
        setClickListenerWithDelay(200L, binding.srlSportSkill3, SportSkillClickListener(this, 2))
        setClickListenerWithDelay(200L, binding.srlSportSkill4, SportSkillClickListener(this, 3))
        setClickListenerWithDelay(200L, binding.srlSportSkill5, SportSkillClickListener(this, 4))
        // The loader runs as the coroutine body. lifecycleScope belongs to the fragment, not to
        // its view lifecycle, so the loader keeps running across view recreation until the
        // fragment is destroyed.
        lifecycleScope.launch(block = SportCatalogLoader(this))
    }

    override fun initListeners() {
        catalogAdapter.setOnItemClickListener(TabAndItemCallback(this, 28))
    }

    override fun loadAd() {
        AdHelper.showBannerAd(requireActivity(), binding.adContainer)
    }

    /**
     * Before each lookup the method stores that view's id in id, so the thrown message names the
     * first missing view. For example, it names R.id.srl_sport_skill3 when only the first two
     * cards exist.
     */
    override fun inflateBinding(inflater: LayoutInflater): FragmentSportCatalogBinding {
        val view = layoutInflater.inflate(R.layout.fragment_sport_catalog, null, false)
        // 记录当前查找的控件 ID，缺失时用于异常信息
        var id = R.id.ad_container
        val adContainer = ViewBindings.findChildViewById<CardView>(view, R.id.ad_container)
        if (adContainer != null) {
            id = R.id.recyclerView
            val recyclerView = ViewBindings.findChildViewById<RecyclerView>(view, R.id.recyclerView)
            if (recyclerView != null) {
                // The root is cast only after the first two lookups succeed; a root that is not a
                // RelativeLayout throws ClassCastException instead of the NullPointerException
                // below.
                val rootView = view as RelativeLayout
                id = R.id.srl_sport_skill1
                val srlSportSkill1 =
                    ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_sport_skill1)
                if (srlSportSkill1 != null) {
                    id = R.id.srl_sport_skill2
                    val srlSportSkill2 =
                        ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_sport_skill2)
                    if (srlSportSkill2 != null) {
                        id = R.id.srl_sport_skill3
                        val srlSportSkill3 =
                            ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_sport_skill3)
                        if (srlSportSkill3 != null) {
                            id = R.id.srl_sport_skill4
                            val srlSportSkill4 =
                                ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_sport_skill4)
                            if (srlSportSkill4 != null) {
                                id = R.id.srl_sport_skill5
                                val srlSportSkill5 =
                                    ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_sport_skill5)
                                if (srlSportSkill5 != null) {
                                    // Reached only when all seven child views are found.
                                    return FragmentSportCatalogBinding(
                                        rootView, adContainer, recyclerView, srlSportSkill1, srlSportSkill2,
                                        srlSportSkill3, srlSportSkill4, srlSportSkill5
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName returns the id in package:type/entry form for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
