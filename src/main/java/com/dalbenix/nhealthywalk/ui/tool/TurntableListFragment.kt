/*
 * Shows TurntableStore's option sets in a BRVAH list, with the names joined in one line per set.
 * selectedIndex is read from the arguments before binding, so the first bind already marks the
 * right row. A tap stores the new choice and finishes the hosting activity. TurntableFragment
 * reads the stored choice on its next load.
 */
package com.dalbenix.nhealthywalk.ui.tool

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentTurntableListBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/**
 * The option sets of the decision wheel; the one in use (argument "index") is marked. Tapping a
 * set puts it on the wheel and goes back.
 */
class TurntableListFragment : BaseLazyFragment<FragmentTurntableListBinding>() {

    /**
     * The mark uses the row's layout position, which equals the set's index because the list is
     * never reordered.
     */
    private val adapter = object : BaseQuickAdapter<Pair<String, List<String>>, BaseViewHolder>(R.layout.item_turntable_list) {
        override fun convert(holder: BaseViewHolder, item: Pair<String, List<String>>) {
            holder.setText(R.id.tv_title, item.first)
                .setText(R.id.tv_options, item.second.joinToString("、"))
                .setVisible(R.id.iv_selected, holder.layoutPosition == selectedIndex)
        }
    }

    private var selectedIndex = 0

    override fun inflateBinding(inflater: LayoutInflater): FragmentTurntableListBinding =
        FragmentTurntableListBinding.inflate(inflater)

    override fun initView() {
        // Without arguments or the key, the first set is marked.
        selectedIndex = arguments?.getInt("index", 0) ?: 0
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
        adapter.setList(TurntableStore.optionSets)
        adapter.setOnItemClickListener { _, _, position ->
            TurntableStore.select(position)
            // Finishes the hosting activity, not just this fragment.
            requireActivity().finish()
        }
        setClickListenerWithDelay(200L, binding.ivBack) { requireActivity().finish() }
    }
}
