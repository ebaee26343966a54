/*
 * Shows a rewarded video screen and reports the outcome exactly once to the callback held in
 * RewardCallbackHolder. onCreate wires the views from the intent extras and starts two coroutines.
 * One renders the countdown flow as text, and the other runs CountdownTicker against the shared
 * CountDownViewModel. onResume and onPause toggle the model's isCounting flag. Every exit path
 * goes through report, and the reported flag plus the clearing of the holder keep the callback to
 * a single call.
 */
package com.pelsavel.android.me.activity

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import android.widget.VideoView
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.dialog2.AppLogger
import app.reward.CountdownTicker
import app.reward.RewardCallbackHolder
import app.reward.VideoBeanAd
import com.pelsavel.android.me.repository.model.VideoBean
import com.bumptech.glide.Glide
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.ui.SimpleBrowserActivity
import com.pelsavel.android.me.core.reward.CountDownViewModel
import kotlinx.coroutines.launch

/**
 * The local reward video: plays the server's video (extras videoUrl, loop_player, is_mute) with
 * its cover (imageUrl) and counts down countdown_time seconds. Closing after the countdown gives
 * the reward (onReward), closing before it does not (onFail(0)). A tap on the cover follows
 * jumpUrl when jumpType is 1.
 */
class LocalRewardActivity : AppCompatActivity() {
    private lateinit var model: CountDownViewModel
    private var reported = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_local_reward)
        model = ViewModelProvider(this)[CountDownViewModel::class.java]
        // This reference is used only for onShow. report reads the holder again and then clears
        // it.
        val callback = RewardCallbackHolder.renderCallback
        val countdownView = findViewById<TextView>(R.id.tv_countdown)
        val closeView = findViewById<ImageView>(R.id.iv_close)
        val cover = findViewById<ImageView>(R.id.iv_cover)
        val video = findViewById<VideoView>(R.id.video_view)

        // The extra seeds the countdown only when there is no saved state, so a recreated activity
        // keeps the remaining seconds held in the ViewModel.
        if (savedInstanceState == null) model.countdown.value = intent.getIntExtra("countdown_time", 10)
        val loop = intent.getBooleanExtra("loop_player", true)
        val mute = intent.getBooleanExtra("is_mute", false)
        // A missing or empty videoUrl leaves the VideoView idle. Otherwise playback starts once
        // the player is prepared.
        intent.getStringExtra("videoUrl")?.takeIf { it.isNotEmpty() }?.let { url ->
            video.setVideoURI(Uri.parse(url))
            video.setOnPreparedListener { player ->
                player.isLooping = loop
                if (mute) player.setVolume(0f, 0f)
                player.start()
            }
        }
        intent.getStringExtra("imageUrl")?.takeIf { it.isNotEmpty() }?.let { Glide.with(this).load(it).into(cover) }
        val jumpType = intent.getIntExtra("jumpType", 0)
        val jumpUrl = intent.getStringExtra("jumpUrl").orEmpty()
        cover.setOnClickListener {
            // Opening the page pauses this activity, and the pause sets isCounting to false.
            if (jumpType == 1 && jumpUrl.isNotEmpty()) {
                startActivity(Intent(this, SimpleBrowserActivity::class.java).putExtra("url", jumpUrl).putExtra("title", ""))
            }
        }
        closeView.setOnClickListener { close() }
        // Back goes through close, so it reports a result just as the close button does.
        onBackPressedDispatcher.addCallback(this) { close() }

        // lifecycleScope cancels both coroutines when the activity is destroyed.
        lifecycleScope.launch {
            model.countdown.collect { left ->
                countdownView.text = if (left > 0) getString(R.string.a_reward_countdown, left) else getString(R.string.a_reward_done)
            }
        }
        lifecycleScope.launch { CountdownTicker(model).run() }
        val ad = VideoBeanAd(VideoBean(intent.getStringExtra("videoUrl"), jumpType, jumpUrl, intent.getStringExtra("imageUrl")))
        callback?.onShow(ad, 0, 0)
        AppLogger.info(TAG, "local reward video shown")
        closeView.visibility = View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        model.isCounting = true
    }

    override fun onPause() {
        model.isCounting = false
        super.onPause()
    }

    private fun close() {
        report()
        finish()
    }

    private fun report() {
        if (reported) return
        // The flag is set before any callback runs, so closing twice, or onDestroy after close,
        // reports nothing more.
        reported = true
        val callback = RewardCallbackHolder.renderCallback ?: return
        RewardCallbackHolder.renderCallback = null
        // Zero or less counts as earned. For example, closing with 3 s left calls onFail(0).
        if (model.countdown.value <= 0) {
            AppLogger.info(TAG, "local reward earned")
            callback.onReward()
        } else {
            AppLogger.info(TAG, "local reward closed early, ${model.countdown.value} s left")
            callback.onFail(0)
        }
    }

    override fun onDestroy() {
        // A destroy caused by a configuration change has isFinishing false, so it reports nothing.
        if (isFinishing) report()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "CJAdSdk.AdLoad.Reward"
    }
}
