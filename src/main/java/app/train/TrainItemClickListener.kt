package app.train

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalbenix.nhealthywalk.ui.train.TrainFragment
import s3.b_2

class TrainItemClickListener(private val fragment: TrainFragment, private val mode: Int) : b_2 {

    /**
     * Mode 0 reads from firstTypeAdapter and any other mode from secondTypeAdapter. The position
     * must index that adapter's data, and the item there must be a TrainTypeBean.
     */
    override fun e(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                val type = fragment.firstTypeAdapter.data.get(position) as TrainTypeBean
                fragment.openTrainType(type.id)
            }
            else -> {
                val type = fragment.secondTypeAdapter.data.get(position) as TrainTypeBean
                fragment.openTrainType(type.id)
            }
        }
    }
}
