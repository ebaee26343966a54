package mediaplayer

import android.content.Context
import app.dialog.BackupPlayerFactory
import app.dialog.CachePlayerFactory
import app.dialog.PlayerSourceSupplier
import app.dialog.PreviewPlayerFactory
import app.dialog.PrimaryPlayerFactory
import app.util2.AppUtils
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.ConcatenatingMediaSource
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.SilenceMediaSource

@Suppress("UNCHECKED_CAST")
class PlayerController {

    /**
     * The four players are created on first use: music (repeats the background track), loop (the
     * training loop), concat (phase cues after silences) and effect (the end-of-cycle cue).
     */
    val context: Context
    val musicPlayer: Lazy<SimpleExoPlayer>
    val loopPlayer: Lazy<SimpleExoPlayer>
    val concatPlayer: Lazy<SimpleExoPlayer>
    val effectPlayer: Lazy<SimpleExoPlayer>
    val players: Lazy<List<SimpleExoPlayer>>
    var mediaSourceFactory: Lazy<DefaultMediaSourceFactory>

    constructor(context: Context) {
        this.context = context
        // Each entry is stored as a Lazy holder that the methods below read directly through its
        // value.
        musicPlayer = AppUtils.newLazy(PrimaryPlayerFactory(this))
        loopPlayer = AppUtils.newLazy(CachePlayerFactory(this))
        concatPlayer = AppUtils.newLazy(PreviewPlayerFactory(this))
        effectPlayer = AppUtils.newLazy(BackupPlayerFactory(this))
        players = AppUtils.newLazy(PlayerSourceSupplier(this, 0)) as Lazy<List<SimpleExoPlayer>>
        mediaSourceFactory = AppUtils.newLazy(
            PlayerSourceSupplier(this, 1)
        ) as Lazy<DefaultMediaSourceFactory>
    }

    /**
     * Prepares and starts every player; one already playing keeps playing.
     */
    fun startAll() {
        players.value.forEach {
            it.prepare()
            it.play()
        }
    }

    fun playWithSilence(silenceMillis: LongArray, link: String) {
        // An empty array returns early and leaves the preview player's current source untouched.
        if (silenceMillis.isEmpty()) return

        // Each entry adds a silence of that length followed by the link. For [2, 5] the queue is
        // silence, link, silence, link.
        val source = ConcatenatingMediaSource()
        silenceMillis.forEach {
            val silenceSource = SilenceMediaSource(it * 1000)
            source.addMediaSource(silenceSource)

            val audioSource = mediaSourceFactory.value
                .createMediaSource(MediaItem.fromUri(link))
            source.addMediaSource(audioSource)
        }

        concatPlayer.value.setMediaSource(source)
    }

    /**
     * REPEAT_MODE_ONE repeats the single item. This method sets the source but never calls prepare
     * or play.
     */
    fun playLoop(link: String) {
        loopPlayer.value.repeatMode = Player.REPEAT_MODE_ONE
        loopPlayer.value.setMediaSource(ConcatenatingMediaSource().also {
            it.addMediaSource(
                mediaSourceFactory.value
                    .createMediaSource(MediaItem.fromUri(link))
            )
        })
    }
}
