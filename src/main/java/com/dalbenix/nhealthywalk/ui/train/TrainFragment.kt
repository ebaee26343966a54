/*
 * Fills two lists from the fixed TrainTypes groups, with separate adapters and layouts. A tap on
 * either list goes through TrainItemClickListener, whose numbers tell the lists apart, and calls
 * openTrainType.
 */
package com.dalbenix.nhealthywalk.ui.train

import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.train.TrainAdapter
import app.train.TrainItemClickListener
import app.train.TrainTypes
import com.dalbenix.nhealthywalk.databinding.FragmentTrainBinding
import com.dalbenix.nhealthywalk.ui.BaseLazyFragment

/** The training types: the featured ones in a grid, the others in a row. A type opens its videos. */
class TrainFragment : BaseLazyFragment<FragmentTrainBinding>() {

    val firstTypeAdapter = TrainAdapter(0)

    val secondTypeAdapter = TrainAdapter(1)

    override fun inflateBinding(inflater: LayoutInflater): FragmentTrainBinding = FragmentTrainBinding.inflate(inflater)

    override fun initView() {
        // The featured types are shown in two columns.
        binding.rvFirst.layoutManager = GridLayoutManager(requireContext(), 2)
        binding.rvFirst.adapter = firstTypeAdapter
        // The other types scroll sideways.
        binding.rvSecond.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false)
        binding.rvSecond.adapter = secondTypeAdapter
        firstTypeAdapter.setOnItemClickListener(TrainItemClickListener(this, 0))
        secondTypeAdapter.setOnItemClickListener(TrainItemClickListener(this, 1))
        firstTypeAdapter.setList(TrainTypes.featured)
        secondTypeAdapter.setList(TrainTypes.others)
    }

    /** Opens the videos of the training type [id]. */
    fun openTrainType(id: Int) {
        // An id TrainTypes doesn't know opens with an empty title.
        TrainActivity.start(requireContext(), id, TrainTypes.byId(id)?.name.orEmpty())
    }
}
