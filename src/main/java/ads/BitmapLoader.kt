/*
 * Loads images through Glide: loadBitmap suspends until a URL resolves to a Bitmap, and
 * displayBitmap draws a Bitmap into an ImageView, fitted to center.
 */
package ads

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import kotlin.coroutines.suspendCoroutine

object BitmapLoader {

    fun displayBitmap(bitmap: Bitmap?, target: ImageView, isGif: Boolean) {
        // A null bitmap leaves the target unchanged and starts no request.
        if (bitmap == null) {
            return
        }
        val glide = Glide.with(target)
        val diskCacheStrategy = DiskCacheStrategy.ALL
        // GIFs are decoded as animated; both branches cache all data on disk.
        val request = if (isGif) {
            glide.asGif().load(bitmap).apply(RequestOptions().diskCacheStrategy(diskCacheStrategy))
        } else {
            glide.load(bitmap).apply(RequestOptions().diskCacheStrategy(diskCacheStrategy))
        }
        val fitted =
            request.fitCenter() as RequestBuilder<out Drawable>
        fitted.into(target)
    }

    suspend fun loadBitmap(context: Activity?, imgUrl: String?): Bitmap? =
        if (imgUrl.isNullOrEmpty()) {
            // An empty or null URL, or a destroyed Activity, gives null at once without calling
            // Glide.
            null
        } else if (context is Activity && context.isDestroyed) {
            null
        } else {
            // The coroutine resumes only when BitmapContinuationTarget resumes the continuation it
            // is given.
            suspendCoroutine<Bitmap?> { continuation ->
                val glide = Glide.with(context!!)
                glide.asBitmap().load(imgUrl).into(BitmapContinuationTarget(continuation))
            }
        }

}
