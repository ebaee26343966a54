/*
 * Builds a separate SimpleExoPlayer from the controller's context each time it is called.
 */
package app.dialog

import com.google.android.exoplayer2.SimpleExoPlayer
import mediaplayer.PlayerController

class PrimaryPlayerFactory(private val controller: PlayerController) : () -> SimpleExoPlayer {
    override fun invoke(): SimpleExoPlayer = SimpleExoPlayer.Builder(controller.context).build()

}
