/*
 * Maps a tapped category row to its TrainTypeBean and opens that type by id. Mode 0 reads
 * firstTypeAdapter and any other mode reads secondTypeAdapter.
 */
package app.train

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalbenix.nhealthywalk.ui.train.TrainFragment
import com.chad.library.adapter.base.listener.OnItemClickListener

class TrainItemClickListener(private val fragment: TrainFragment, private val mode: Int) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        when (mode) {
            0 -> {
                // position indexes this adapter's data directly, so the listener must be attached
                // to the same adapter it reads.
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
