/*
 * Lists the strings from UserTipsSupplier, one per row, through an inline BaseQuickAdapter that
 * puts each string into tv_title. A tapped row's string goes to PendingAction with code 4, and the
 * back icon closes the hosting activity.
 */
package com.dalbenix.nhealthywalk.ui.knowledge

import android.view.LayoutInflater
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import app.dialog2.PendingAction
import app.ui.userjobs.UserTipsSupplier
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.FragmentKnowledgeBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/** Health knowledge: the tips as a list; a tapped tip opens in the knowledge dialog. */
class KnowledgeFragment : BaseLazyFragment<FragmentKnowledgeBinding>() {

    override fun inflateBinding(inflater: LayoutInflater): FragmentKnowledgeBinding = FragmentKnowledgeBinding.inflate(inflater)

    override fun initView() {
        // The tips are copied into a mutable list, since the adapter owns and may change its data
        // list.
        val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_knowledge, UserTipsSupplier().toMutableList()) {
            override fun convert(holder: BaseViewHolder, item: String) {
                holder.setText(R.id.tv_title, item)
            }
        }
        // getItem(position) reads the adapter's current data, so the string passed on is the one
        // in the tapped row.
        adapter.setOnItemClickListener { _, _, position -> PendingAction(4, this, adapter.getItem(position)).invoke() }
        binding.rvList.layoutManager = LinearLayoutManager(requireContext())
        binding.rvList.adapter = adapter
    }

    override fun initListeners() {
        // Back finishes the whole activity rather than popping this fragment.
        setClickListenerWithDelay(200L, binding.ivBack) { requireActivity().finish() }
    }
}
