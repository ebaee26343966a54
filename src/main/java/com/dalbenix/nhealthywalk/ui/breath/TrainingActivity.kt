/*
 * Runs a timed breathing session with three countdowns that share one main-thread Handler: message
 * 1 counts down the preparation, message 2 the session's total seconds, and message 3 the seconds
 * of the current phase. When the preparation reaches zero, the stick bar animation, the players
 * and the other two countdowns all start together. togglePlayback pauses and resumes the same
 * pieces, while resetSession and stopTraining tear them down. Cycle state (rounds, roundIndex,
 * currentRound, cycleCount) lives in public fields, which helper objects built with this activity
 * can read. onDestroy stops and releases the players and clears every pending message.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.addCallback
import androidx.constraintlayout.helper.widget.Flow
import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import mediaplayer.PlayerController
import breathe.ExitCoroutine
import breathe.ProgressChangeListener
import breathe.TrainingActionHandler
import breathe.TrainingConfigCollector
import breathe.TranTabEnum
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.Player
import com.ralterix.android.stickprogressbar.StickProgressBar
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheConfigDataArrd
import com.dalbenix.nhealthywalk.api.model.BreatheDetailData
import com.dalbenix.nhealthywalk.api.model.BreatheLogUpdate
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import com.dalbenix.nhealthywalk.views.TrainProgressBar
import app.dialog2.ScreenUtils as DisplayUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import result.Success
import kotlin.math.max
import runnables.DelayedAction
import progressbar.ProgressItem
import progressbar.ProgressItemType
import app.dialog2.PageNavigator
import viewext.setClickListenerWithDelay
import java.text.DecimalFormat

class TrainingActivity : BaseActivity<ActivityTrainingBinding>() {
    /**
     * Read from the "TranTabEnum" intent extra in initView; only this class can change it.
     */
    var type = TranTabEnum.CLEARMIND
        private set
    private var trainTitle: String = ""

    /**
     * Its players are Lazy values. stopPlayers checks isInitialized so it never creates a player
     * only to stop it, while onDestroy goes through players.value.
     */
    val playerHolder = PlayerController(this)
    /**
     * Posted on handler; cancelHide removes it only while idle is false.
     */
    private val hideAction = DelayedAction(this, 21)
    private var idle = true

    /**
     * totalSecondsLeft is shown and decremented by message 2, and on pause it is reset from
     * totalDuration through secondsLeftAfter.
     */
    var totalDuration = 0
    var countDownSeconds = 0
    var totalSecondsLeft = 0
    /**
     * True until the preparation tick finds prepareCountdown at 0. While it is true,
     * remainingRounds reports 0 and togglePlayback drives message 1 instead of the session.
     */
    private var inPreparePhase = true

    var isPlaying = false
    /**
     * Shown before it is decremented, once per tick. Starting at 3, the screen shows 3, 2 and 1,
     * and the session starts on the fourth tick.
     */
    var prepareCountdown = 0

    var rounds = ArrayList<BreatheConfigDataArrd>()

    var breatheConfig: BreatheConfigData? = null
    val logUpdate = BreatheLogUpdate()
    /**
     * For example, cycleCount 5 and currentRound 2 give 3. It is forced to 0 during preparation or
     * after stopTraining, which lets exitOrStop finish at once.
     */
    val remainingRounds: Int get() = if (inPreparePhase || isPaused) 0 else cycleCount - currentRound
    val detailData = BreatheDetailData()

    /**
     * Selects the entry in rounds whose durations feed the bar and the voice track.
     */
    var roundIndex = 0
    var isPaused = false
    var cycleCount = 0

    /**
     * Not thread-safe, so it is read only from saveLog on the coroutine's starting context.
     */
    val viewModel = lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    /** Cycles finished so far in this session, from 0 to [cycleCount] - 1. */
    var currentRound = 0

    /** Set when a cycle's bar is set up; the bar's first progress then marks the cycle segments. */
    var isFirstProgress = false
    /**
     * Wraps markSegments so the same Runnable instance can be posted and removed.
     */
    val firstProgressRunnable = Runnable { markSegments() }

    /**
     * Set only after a successful addLog, and cleared again by resetSession.
     */
    private var logSaved = false

    /** Runs [handleMessage] on the main thread. */
    val handler: Handler = Handler(Looper.getMainLooper()) {
        handleMessage(it)
        // Returning true tells the Handler the message was consumed.
        true
    }

    // what: 1 = prepare countdown, 2 = total time countdown, 3 = phase countdown
    fun handleMessage(msg: Message) {
        when (msg.what) {
            // obj holds the boxed Int given to obtainMessage. For messages 2 and 3, only 1 runs a
            // tick, so sending them with 2 after removeMessages simply leaves that countdown with
            // no pending tick.
            1 -> if (msg.obj == 1) {
                // The tick that finds 0 remaining starts the session in the same order
                // togglePlayback uses when resuming.
                if (prepareCountdown <= 0) {
                    inPreparePhase = false
                    binding.tvName.text = binding.tvTitle.text
                    binding.stickBar.startProgressAnimation()

                    // Removing before sending keeps a single tick chain per countdown; two pending
                    // chains would count down twice per second.
                    handler
                        .removeMessages(2)
                    handler
                        .sendMessage(handler.obtainMessage(2, 1))
                    // These non-null assertions throw if the config or any of its three URLs has
                    // not been loaded by the time preparation ends.
                    val config = breatheConfig!!
                    val musicUrl = config.aUrl!!
                    val bgmUrl = config.bUrl!!
                    val voiceUrl = config.cUrl!!

                    playerHolder.apply {
                        // The music player repeats its single item until it is stopped.
                        musicPlayer.value.repeatMode = Player.REPEAT_MODE_ONE
                        musicPlayer.value.setMediaItem(MediaItem.fromUri(musicUrl))
                        playLoop(bgmUrl)
                        // Receives the current round's inhale, hold and exhale durations in
                        // milliseconds, for example 4.5 s becomes 4500.
                        playWithSilence(
                            longArrayOf(
                                toMillis(rounds[roundIndex].inhale),
                                toMillis(rounds[roundIndex].breath_holding),
                                toMillis(rounds[roundIndex].exhale),
                            ),
                            voiceUrl,
                        )
                        startAll()
                    }

                    handler
                        .removeMessages(3)
                    handler
                        .sendMessage(handler.obtainMessage(3, 1))
                    // Replaces the title set above with a fixed label for the first phase.
                    binding.tvName.text = "吸气"
                } else {
                    binding.tvCountDown.text =
                        prepareCountdown
                            .toString()
                    prepareCountdown--
                    scheduleTick(this, 1)
                    binding.tvName.text = getString(R.string.prepare)
                }
            } else if (msg.obj == 2) {
                binding.tvName.text = getString(R.string.pause)
            }
            2 -> if (msg.obj == 1) {
                // Starting at 3, this shows 3, 2 and 1, and the tick that finds 0 hides the total
                // time.
                if (totalSecondsLeft > 0) {
                    binding.tvTotalTime.text = PageNavigator.format(totalSecondsLeft)
                    totalSecondsLeft--
                    scheduleTick(this, 2)
                } else {
                    binding.tvTotalTime.visibility = View.GONE
                }
            }
            3 -> if (msg.obj == 1) {
                // The formatted value is captured before the decrement, so the display never shows
                // 0. The bar keeps `countDownSeconds` at the seconds left in the current phase.
                if (countDownSeconds > 0) {
                    val formatted = PageNavigator.format(countDownSeconds)
                    countDownSeconds--
                    binding.tvCountDown.text = formatted
                    scheduleTick(this, 3)
                } else {
                    handler
                        .removeMessages(3)
                    handler
                        .sendMessage(handler.obtainMessage(3, 1))
                }
            }
        }
    }

    /**
     * Replaces any pending tick of the same kind with one due 1000 ms later, carrying obj 1 so
     * that it runs.
     */
    private fun scheduleTick(
        activity: TrainingActivity,
        what: Int,
    ) {
        activity
            .handler
            .removeMessages(what)
        activity
            .handler
            .sendMessageDelayed(activity.handler.obtainMessage(what, 1), 1000L)
    }

    /**
     * Binds the views by hand. id always holds the view being checked, so the exception names the
     * first missing one. fl_top and trainProgress must exist but are not kept in the binding.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainingBinding {
        val view = inflater.inflate(R.layout.activity_training, null, false)
        var id = R.id.cl_flows
        val clFlows = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_flows)
        if (clFlows != null) {
            id = R.id.cl_play
            val clPlay = ViewBindings.findChildViewById<ConstraintLayout>(view, R.id.cl_play)
            if (clPlay != null) {
                val root = view as ConstraintLayout
                id = R.id.fl_top
                if (ViewBindings.findChildViewById<FrameLayout>(view, R.id.fl_top) != null) {
                    id = R.id.flow
                    val flow = ViewBindings.findChildViewById<Flow>(view, R.id.flow)
                    if (flow != null) {
                        id = R.id.iv_back
                        val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                        if (ivBack != null) {
                            id = R.id.iv_detail
                            val ivDetail = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.iv_detail)
                            if (ivDetail != null) {
                                id = R.id.iv_play
                                val ivPlay = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_play)
                                if (ivPlay != null) {
                                    id = R.id.iv_set
                                    val ivSet = ViewBindings.findChildViewById<ImageFilterView>(view, R.id.iv_set)
                                    if (ivSet != null) {
                                        id = R.id.ll_root
                                        val llRoot = ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_root)
                                        if (llRoot != null) {
                                            id = R.id.stick_bar
                                            val stickBar =
                                                ViewBindings.findChildViewById<StickProgressBar>(view, R.id.stick_bar)
                                            if (stickBar != null) {
                                                id = R.id.trainProgress
                                                if (ViewBindings.findChildViewById<TrainProgressBar>(
                                                        view,
                                                        R.id.trainProgress,
                                                    ) != null
                                                ) {
                                                    id = R.id.tv_countDown
                                                    val tvCountDown =
                                                        ViewBindings.findChildViewById<TextView>(view, R.id.tv_countDown)
                                                    if (tvCountDown != null) {
                                                        id = R.id.tv_name
                                                        val tvName =
                                                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_name)
                                                        if (tvName != null) {
                                                            id = R.id.tv_title
                                                            val tvTitle =
                                                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                                            if (tvTitle != null) {
                                                                id = R.id.tv_total_time
                                                                val tvTotalTime =
                                                                    ViewBindings.findChildViewById<TextView>(
                                                                        view,
                                                                        R.id.tv_total_time,
                                                                    )
                                                                if (tvTotalTime != null) {
                                                                    return ActivityTrainingBinding(
                                                                        root,
                                                                        clFlows,
                                                                        clPlay,
                                                                        flow,
                                                                        ivBack,
                                                                        ivDetail,
                                                                        ivPlay,
                                                                        ivSet,
                                                                        llRoot,
                                                                        stickBar,
                                                                        tvCountDown,
                                                                        tvName,
                                                                        tvTitle,
                                                                        tvTotalTime,
                                                                    )
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun initView() {
        // Throws if the extra is missing or is not a TranTabEnum.
        type = intent.getSerializableExtra("TranTabEnum") as TranTabEnum
        trainTitle = intent.getStringExtra("trainTitle").orEmpty()
        with(binding) {
            // The top padding adds the status-bar height to `ContextHelpers.dpToPx(10)`, and the other paddings are
            // kept.
            llRoot.setPadding(
                llRoot.paddingLeft,
                DisplayUtil.getStatusBarHeight(this@TrainingActivity) + ContextHelpers.dpToPx(10),
                llRoot.paddingRight,
                llRoot.paddingBottom,
            )
            tvTitle.text = trainTitle
            // The on-screen back button passes exit = true, whereas the system back passes false.
            ivBack.setOnClickListener {
                exitOrStop(exit = true)
            }

            lifecycleScope.launch(block = TrainingConfigCollector(this@TrainingActivity, true))
            // The numbers 1 to 3 tell the shared TrainingActionHandler which control fired. Repeat
            // clicks within 200 ms go through the delayed listener.
            ivDetail.setClickListenerWithDelay(200L, action = TrainingActionHandler(this@TrainingActivity, 1))
            ivSet.setClickListenerWithDelay(200L, action = TrainingActionHandler(this@TrainingActivity, 2))
            clPlay.setClickListenerWithDelay(200L, action = TrainingActionHandler(this@TrainingActivity, 3))
            stickBar.onProgressChangedListener = ProgressChangeListener(this@TrainingActivity)
        }
    }

    /**
     * Lays out one cycle as four segments in the order Up, Top, Down, Bottom, taken from the
     * round's inhale, hold, exhale and hold_breath. The voice track gets only the first three.
     */
    fun setupStickBar() {
        isFirstProgress = true
        binding
            .stickBar
            .setStickItems(
                listOf(
                    ProgressItem(ProgressItemType.Up, rounds[roundIndex].inhale.toFloat()),
                    ProgressItem(ProgressItemType.Top, rounds[roundIndex].breath_holding.toFloat()),
                    ProgressItem(ProgressItemType.Down, rounds[roundIndex].exhale.toFloat()),
                    ProgressItem(ProgressItemType.Bottom, rounds[roundIndex].hold_breath.toFloat()),
                ),
            )
    }

    /**
     * Finishes directly only when no cycles remain and the caller did not ask to exit. Otherwise
     * ExitCoroutine receives the flag, so the on-screen back button (exit = true) always goes
     * through it.
     */
    fun exitOrStop(exit: Boolean) {
        if (remainingRounds <= 0 && !exit) {
            finish()
        } else {
            lifecycleScope.launch(block = ExitCoroutine(this@TrainingActivity, exit))
        }
    }

    override fun initBackHandler() {
        // Replaces the default back behaviour with exitOrStop(exit = false).
        onBackPressedDispatcher.addCallback {
            exitOrStop(exit = false)
        }
    }

    /**
     * Cancelling the animator and removing all messages keeps pending ticks and animation
     * callbacks from touching views after destruction. Players are stopped before they are
     * released.
     */
    override fun onDestroy() {
        super.onDestroy()
        binding.stickBar.progressAnimator?.cancel()
        playerHolder
            .players
            .value
            .forEach { it.stop() }
        playerHolder
            .players
            .value
            .forEach { it.release() }
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * ivPlay is updated from isPlaying before the flip: it becomes visible when pausing and hidden
     * when resuming.
     */
    fun togglePlayback() {
        if (inPreparePhase) {
            binding.ivPlay.visibility = if (isPlaying) View.VISIBLE else View.GONE
            // During preparation, resuming re-sends the tick, which starts the session once no
            // seconds remain. Pausing shows the pause label, and removing message 1 halts the
            // countdown.
            if (prepareCountdown >= 0 && !isPlaying) {
                handler.removeMessages(1)
                handler.sendMessage(handler.obtainMessage(1, 1))
            } else {
                handler.removeMessages(1)
                handler.sendMessage(handler.obtainMessage(1, 2))
            }
            isPlaying = !isPlaying
        } else {
            binding.ivPlay.visibility = if (isPlaying) View.VISIBLE else View.GONE
            if (isPlaying) {
                // The removeMessages calls are what stop the total and phase countdowns. Resuming
                // restarts the current cycle, so the total goes back to what was left when it
                // began.
                binding.stickBar.progressAnimator?.cancel()
                playerHolder.players.value.forEach { it.stop() }
                handler.removeMessages(2)
                handler.sendMessage(handler.obtainMessage(2, 2))
                handler.removeMessages(3)
                handler.sendMessage(handler.obtainMessage(3, 2))
                // For example, with totalDuration 300, every cur_time 60 and currentRound 2, the
                // total shown goes back to 180.
                totalSecondsLeft = secondsLeftAfter(currentRound)
            } else {
                // Resuming repeats the start sequence of the preparation tick, on the current
                // roundIndex.
                cancelHide()
                binding.stickBar.startProgressAnimation()

                handler.removeMessages(2)
                handler.sendMessage(handler.obtainMessage(2, 1))
                val config = breatheConfig!!
                val musicUrl = config.aUrl!!
                val bgmUrl = config.bUrl!!
                val voiceUrl = config.cUrl!!

                playerHolder.apply {
                    musicPlayer.value.repeatMode = Player.REPEAT_MODE_ONE
                    musicPlayer.value.setMediaItem(MediaItem.fromUri(musicUrl))
                    playLoop(bgmUrl)
                    playWithSilence(
                        longArrayOf(
                            toMillis(rounds[roundIndex].inhale),
                            toMillis(rounds[roundIndex].breath_holding),
                            toMillis(rounds[roundIndex].exhale),
                        ),
                        voiceUrl,
                    )
                    startAll()
                }

                binding.tvName.text = "吸气"
                handler.removeMessages(3)
                handler.sendMessage(handler.obtainMessage(3, 1))
            }

            isPlaying = !isPlaying
        }
    }

    /**
     * The idle flag guards against removing the hide action twice.
     */
    fun cancelHide() {
        if (!idle) {
            idle = true
            handler.removeCallbacks(hideAction)
        }
    }

    companion object {
        /**
         * Truncates toward zero, so 4.5 gives 4500 and 0.0015 gives 1.
         */
        fun toMillis(second: Double): Long = (second * 1000).toLong()

        /**
         * Keeps at most one decimal and drops a trailing zero, so 4.0 gives "4" and 4.56 gives
         * "4.6".
         */
        fun formatSeconds(seconds: Double): String = DecimalFormat("0.#").format(seconds)

        /** Leaves or stops the session: see [TrainingActivity.exitOrStop]. */
        fun exitOrStop(activity: TrainingActivity, exit: Boolean) = activity.exitOrStop(exit)

        /**
         * Ends a session whose last cycle has finished: the log is saved and the screen stays,
         * showing the finished bar.
         */
        fun completeTraining(activity: TrainingActivity, saveLog: Boolean) {
            activity.stopTraining()
            activity.binding.tvTotalTime.visibility = View.GONE
            if (saveLog) {
                // ExitCoroutine gets exit = false here, and stopTraining has already forced
                // remainingRounds to 0.
                activity.lifecycleScope.launch(block = ExitCoroutine(activity, false))
            }
        }
    }

    /**
     * Seconds of the session left once [finished] cycles are done. Cycles past the rates list
     * repeat the last rate, as the total is computed.
     */
    fun secondsLeftAfter(finished: Int): Int {
        // With no rates loaded, the current count is kept as it is.
        if (rounds.isEmpty()) return totalSecondsLeft
        var spent = 0.0
        for (i in 0 until finished) {
            // With cur_time values [30, 40] and finished 3, this adds 30 + 40 + 40 = 110, and
            // totalDuration 150 then gives 40. The sum is truncated only after adding.
            spent += rounds[minOf(i, rounds.size - 1)].cur_time
        }
        // Clamped so that durations longer than totalDuration never give a negative count.
        return max(0, totalDuration - spent.toInt())
    }

    /** Colours the cycle segments: finished cycles done, the running one current. */
    fun markSegments() {
        // index counts only TrainProgressBar children, so any other child of clFlows does not
        // shift the cycle numbering.
        var index = 0
        for (i in 0 until binding.clFlows.childCount) {
            val segment = binding.clFlows.getChildAt(i) as? TrainProgressBar ?: continue
            segment.state = when {
                index < currentRound -> TrainProgressBar.STATE_DONE
                index == currentRound -> TrainProgressBar.STATE_CURRENT
                else -> TrainProgressBar.STATE_PENDING
            }
            index++
        }
    }

    /** Removes the cycle segments added for the previous config. */
    fun clearSegments() {
        val segments = (0 until binding.clFlows.childCount)
            .map { binding.clFlows.getChildAt(it) }
            .filterIsInstance<TrainProgressBar>()
        // Each segment is removed from the Flow's references as well as from its parent, so the
        // Flow does not keep ids of views that are gone.
        segments.forEach {
            binding.flow.removeView(it)
            binding.clFlows.removeView(it)
        }
    }

    /** A config may be (re)applied unless a session is counting down or playing. */
    fun canReloadConfig(): Boolean = !isPlaying

    /** Puts the screen back to a session that has not started, for a newly loaded config. */
    fun resetSession() {
        binding.stickBar.progressAnimator?.cancel()
        // Also drops any posted hideAction or firstProgressRunnable along with the countdown
        // ticks.
        handler.removeCallbacksAndMessages(null)
        stopPlayers(includeEffect = true)
        inPreparePhase = true
        isPlaying = false
        isPaused = false
        roundIndex = 0
        currentRound = 0
        logSaved = false
        // With forNum back at 0, saveLog skips this session until a cycle finishes again.
        logUpdate.forNum = 0
        logUpdate.inhale = 0.0
        logUpdate.breathHolding = 0.0
        logUpdate.exhale = 0.0
        logUpdate.holdBreath = 0.0
        binding.stickBar.progress = 0f
        binding.ivPlay.visibility = View.VISIBLE
        binding.clPlay.isEnabled = true
        binding.tvTotalTime.visibility = View.VISIBLE
        binding.tvName.text = binding.tvTitle.text
        binding.tvCountDown.text = ""
    }

    /**
     * Stops the session for good: the bar, the countdowns and the players, except the effect
     * player so a cycle's end cue still sounds. Play can no longer be pressed.
     */
    fun stopTraining() {
        // isPaused makes remainingRounds 0, so a later back press finishes without going through
        // ExitCoroutine.
        isPaused = true
        isPlaying = false
        binding.stickBar.progressAnimator?.cancel()
        handler.removeCallbacksAndMessages(null)
        stopPlayers(includeEffect = false)
        binding.clPlay.isEnabled = false
    }

    private fun stopPlayers(includeEffect: Boolean) {
        // Only players that have already been created are stopped; the effect player is handled
        // separately below.
        val created = listOf(
            playerHolder.musicPlayer,
            playerHolder.loopPlayer,
            playerHolder.concatPlayer,
        ).filter { it.isInitialized() }.map { it.value }
        created.forEach { it.stop() }
        if (includeEffect && playerHolder.effectPlayer.isInitialized()) {
            playerHolder.effectPlayer.value.stop()
        }
    }

    /**
     * Sends the session's log once, when at least one cycle finished. It is not cancelled with
     * the screen, so leaving right after still stores it.
     */
    suspend fun saveLog() {
        // Does nothing when the log is already stored or no cycle has been counted.
        if (logSaved || logUpdate.forNum <= 0) return
        val vm = viewModel.value
        // NonCancellable lets the IO call complete even if lifecycleScope is cancelled when the
        // screen closes.
        val result = withContext(NonCancellable + Dispatchers.IO) { vm.addLog(logUpdate) }
        // Any other result leaves logSaved false, so a later call sends the log again.
        if (result is Success) {
            logSaved = true
        }
    }
}
