/*
 * DetailItem is an immutable row description whose zero defaults mean empty or the layout's own
 * value.
 */
package detail

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * A row of an exercise article. [id] is the row type: 0 text, 1 text in a box, 2 gap. Gaps use
 * [gapHeight] and [gapBackgroundColor]; text rows use the title fields (size in sp, colour and
 * margins in px, 0 meaning the layout's own), an indicator before the title
 * ([titleLineVisibility], coloured [gradientLabelBackgroundColor]) and a label under it
 * ([labelVisible]).
 */
data class DetailItem(
    val id: Int = 0,
    val gapHeight: Int = 0,
    val gapBackgroundColor: Int = 0,
    val title: String = "",
    val titleSize: Float = 0f,
    val titleColor: Int = 0,
    val titleStartMargin: Int = 0,
    val titleEndMargin: Int = 0,
    val titleLineVisibility: Boolean = false,
    val gradientLabelBackgroundColor: Int = 0,
    val labelVisible: Boolean = false,
) : MultiItemEntity {
    /**
     * The adapter's multi-type lookup takes the row type straight from id, so it picks each row's
     * layout by id 0, 1 or 2.
     */
    override val itemType: Int get() = id
}
