/*
 * Playback listener for a training video that logs the item's title and URL when playback reaches
 * an error state.
 */
package app.train

import app.dialog2.AppLogger
import com.dalbenix.nhealthywalk.api.model.TrainDetailItem
import xyz.doikki.videoplayer.player.BaseVideoView
import xyz.doikki.videoplayer.player.VideoView

/** Watches a training video's playback: a video that fails to play is logged with its title. */
class TrainVideoStateListener(
    private val item: TrainDetailItem,
    private val videoView: VideoView,
) : BaseVideoView.OnStateChangeListener {

    override fun onPlayerStateChanged(playerState: Int) {}

    override fun onPlayStateChanged(playState: Int) {
        // Only STATE_ERROR is acted on, and all other play states pass without effect.
        if (playState == BaseVideoView.STATE_ERROR) {
            AppLogger.error("TrainVideo", "cannot play ${item.title}: ${item.video_url}")
        }
    }
}
