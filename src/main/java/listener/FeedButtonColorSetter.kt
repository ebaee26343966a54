/*
 * Sets the shape's fill from the feed bean's button colour string, parsed with Color.parseColor.
 */
package listener

import android.graphics.Color
import com.allen.library.shape.AttributeSetData
import com.pelsavel.android.me.repository.model.FeedBean

/** Kind 3 fills a local feed ad's button shape with the bean's button colour, when it has a valid one. */
class FeedButtonColorSetter(private val bean: FeedBean, private val kind: Int) : (AttributeSetData?) -> Unit {
    override fun invoke(data: AttributeSetData?) {
        // A null shape, or any kind other than 3, leaves the shape untouched.
        if (data == null || kind != 3) return
        val color = bean.buttonColor ?: return
        try {
            // parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
            // IllegalArgumentException on others, which is caught below.
            data.solidColor = Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            // an unparsable colour keeps the layout's fill
        }
    }
}
