/*
 * ContentImageLoader fetches a FeedBean's lower image, using the renderer's activity as context.
 */
package feed

import android.graphics.Bitmap
import com.pelsavel.android.me.repository.model.FeedBean
import ads.bitmapLoader

class ContentImageLoader(private val renderer: LocalFeedRenderer, private val bean: FeedBean) {
    suspend fun load(): Bitmap? {
        // Loads the content url using the renderer's activity; the result may be null.
        return bitmapLoader().loadBitmap(renderer.activity, bean.url)
    }

}
