/*
 * Its index picks the result. 0 gathers the values of the controller's four player properties
 * through AppHelpers.listOfAll, read at invoke time. Any other index builds a
 * DefaultMediaSourceFactory on the controller's context.
 */
package app.dialog

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import mediaplayer.PlayerController

class PlayerSourceSupplier(private val controller: PlayerController, private val index: Int) : () -> Any {
    override fun invoke(): Any = when(index) {
        0 -> com.bumptech.glide.AppHelpers.listOfAll(arrayOf<SimpleExoPlayer>(
            controller.musicPlayer.value,
            controller.loopPlayer.value,
            controller.concatPlayer.value,
            controller.effectPlayer.value
        ))

        else -> DefaultMediaSourceFactory(controller.context)
    }


}
