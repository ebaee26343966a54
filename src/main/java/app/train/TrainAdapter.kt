/*
 * Binds rows of a quick adapter in three list styles chosen by mode. Modes 0 and 1 show
 * TrainTypeBean categories, and any other mode shows TrainDetailItem entries with an autoplaying
 * looped video. convert dispatches on mode and casts each item, so the data list must hold the
 * type that matches the mode or a ClassCastException is thrown. bindTypeItem then sets per-mode
 * details for the category rows.
 */
package app.train

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.allen.library.shape.ShapeFrameLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.TrainDetailItem
import app.common.show
import app.common.hide
import xyz.doikki.videoplayer.player.VideoView

class TrainAdapter private constructor(private val mode: Int, layoutResId: Int) : BaseQuickAdapter<Any, BaseViewHolder>(layoutResId, null) {
    /**
     * The no-argument form uses mode 2, the detail-video branch.
     */
    constructor() : this(2, R.layout.item_train)
    /**
     * Mode 1 gets item_train_two and every other value gets item_train_one, while convert still
     * dispatches on the mode itself.
     */
    constructor(mode: Int) : this(mode, if (mode != 1) R.layout.item_train_one else R.layout.item_train_two)


    override fun convert(holder: BaseViewHolder, item: Any) {
        when (mode) {
            0 -> {
                bindTypeItem(holder, item as TrainTypeBean)
            }
            1 -> {
                bindTypeItem(holder, item as TrainTypeBean)
            }
            else -> {
                val detailItem = item as TrainDetailItem
                // Rows are not recycled, so a holder that carries a playing VideoView is never
                // reused for another position.
                holder.setIsRecyclable(false)
                val videoView = holder.getViewOrNull<VideoView>(R.id.must_video_view)
                val titleTv = holder.getViewOrNull<TextView>(R.id.must_title_tv)
                val timeTv = holder.getViewOrNull<TextView>(R.id.must_time_tv)
                val contentTv = holder.getViewOrNull<TextView>(R.id.must_content_tv)
                titleTv?.text = detailItem.title
                timeTv?.text = detailItem.video_duration
                contentTv?.text = detailItem.description
                videoView?.apply {
                    // One state listener per bind: the previous bind's listener is dropped first.
                    val listener = TrainVideoStateListener(detailItem, videoView)
                    this.clearOnStateChangeListeners()
                    this.addOnStateChangeListener(listener)
                    this.setUrl(detailItem.video_url)
                    this.setScreenScaleType(VideoView.SCREEN_SCALE_CENTER_CROP)
                    this.setLooping(true)
                    this.start()
                }
            }
        }
    }

    fun bindTypeItem(holder: BaseViewHolder, typeBean: TrainTypeBean) {
        when (mode) {
            0 -> {
                val iconIv = holder.getViewOrNull<ImageView>(R.id.must_icon_iv)
                val bgShape = holder.getViewOrNull<ShapeFrameLayout>(R.id.must_bg_shape)
                val titleTv = holder.getViewOrNull<TextView>(R.id.must_title_tv)
                iconIv?.setImageResource(typeBean.iconResId)
                // The shape builder takes the category color, and into applies the rebuilt shape
                // back onto the same view.
                bgShape?.shapeBuilder?.apply {
                    this.setShapeSolidColor(typeBean.color)
                    this.into(bgShape)
                }
                titleTv?.text = typeBean.otherName
            }
            else -> {
                val spaceStart = holder.getViewOrNull<View>(R.id.must_space_start_any)
                val iconIv = holder.getViewOrNull<ImageView>(R.id.must_icon_iv)
                val titleTv = holder.getViewOrNull<TextView>(R.id.must_title_tv)
                val spaceEnd = holder.getViewOrNull<View>(R.id.must_space_end_any)
                iconIv?.setImageResource(typeBean.iconResId)
                titleTv?.text = typeBean.otherName
                // Only the first row shows the start spacer, and only the last row (position
                // data.size - 1) shows the end spacer. For example, with 5 items row 0 gets the
                // start spacer, row 4 gets the end spacer and rows 1–3 get neither. A single item
                // shows both.
                if (holder.layoutPosition == 0) {
                    spaceStart?.let { show(it) }
                } else {
                    spaceStart?.let { hide(it) }
                }
                if (holder.layoutPosition == data.size - 1) {
                    spaceEnd?.let { show(it) }
                } else {
                    spaceEnd?.let { hide(it) }
                }
            }
        }
    }

}
