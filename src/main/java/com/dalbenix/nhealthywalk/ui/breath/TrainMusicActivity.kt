/*
 * Lets the user pick the four sounds of a breathing training and send them back to the settings
 * screen. initView reads the category and current config from the intent, copies their ids and
 * names into setConfig and shows them. openSlot fetches one slot's sound list and swaps the set
 * panel for that list; playTrack plays a list entry and chooseTrack writes a pick into setConfig.
 * handleConfirm either returns from the list to the set panel or, from the set panel, posts
 * setConfig in a TrainSetEvent and closes. isSetMode decides what refreshPanelVisibility shows, so
 * it must be set before that call.
 */
package com.dalbenix.nhealthywalk.ui.breath

import android.view.LayoutInflater
import android.view.View
import androidx.activity.addCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.dalbenix.nhealthywalk.api.model.BreatheSetConfigData
import com.dalbenix.nhealthywalk.databinding.ActivityTrainingMusicBinding
import com.dalbenix.nhealthywalk.event.TrainSetEvent
import com.dalbenix.nhealthywalk.ui.BaseActivity
import breathe.TranTabEnum
import app.dialog2.ScreenUtils as DisplayUtil
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import kotlinx.coroutines.launch
import breathe.BackPressCallback
import breathe.MusicClickListener
import org.greenrobot.eventbus.EventBus

/**
 * 运动音乐设置
 */
class TrainMusicActivity : BaseActivity<ActivityTrainingMusicBinding>() {

    companion object

    /**
     * Created on first access with no locking, so use it from one thread, as openSlot does from
     * lifecycleScope.
     */
    val viewModel by lazy(LazyThreadSafetyMode.NONE) { ViewModelProvider(this)[BreatheViewModel::class.java] }

    // ui界面数据
    val trackList = ArrayList<Track>()
    val selectedTracks = ArrayList<Track>()
    val favoriteTracks = ArrayList<String>()
    val playlist = ArrayList<Track>()

    /**
     * true shows the llSetMusic panel, false shows the rvMusic list and the confirm button;
     * openSlot sets it false and handleConfirm sets it back to true.
     */
    var isSetMode = true // true为设置模式，false为选择模式
    var breatheConfigData: BreatheConfigData? = null
    val musicAdapter = MusicTrainAdapter()
    /**
     * Holds the working choice of the four sounds as string ids plus display names; chooseTrack
     * edits it, refreshMusicNames shows it and handleConfirm posts it.
     */
    val setConfig = BreatheSetConfigData()
    var trainType: TranTabEnum = TranTabEnum.CLEARMIND

    override fun initBackHandler() {
        // 使用新的 onBackPressedDispatcher API
        onBackPressedDispatcher.addCallback(onBackPressed = BackPressCallback(this))
    }

    override fun initView() {
        // Top padding becomes the status bar height plus dpToPx(10); the other three paddings are
        // kept.
        binding.llRoot.setPadding(
            binding.llRoot.paddingLeft,
            DisplayUtil.getStatusBarHeight(this) + com.bumptech.glide.ContextHelpers.dpToPx(10),
            binding.llRoot.paddingRight,
            binding.llRoot.paddingBottom
        )
        // The cast throws if the extra is missing, so the caller must put a TranTabEnum under this
        // key; the local shadows the field and is copied into it below.
        val trainType =
            intent.getSerializableExtra("TranTabEnum") as TranTabEnum
        this.trainType = trainType

        //configData
        val configData =
            intent.getSerializableExtra("breathe_configData") as BreatheConfigData
        this.breatheConfigData = configData

        binding.rvMusic.adapter = musicAdapter
        musicAdapter.onTrackClick = { playTrack(it) }
        refreshPanelVisibility()

        // Ids are kept as strings so slotId can compare them with track.id.toString().
        setConfig.breatheMusicId = breatheConfigData?.aId.toString()
        setConfig.breatheMusicTwoId = breatheConfigData?.bId.toString()
        setConfig.breatheMusicThreeId = breatheConfigData?.cId.toString()
        setConfig.breatheMusicFourId = breatheConfigData?.dId.toString()

        // The !! makes initView throw if any of the four names is null.
        setConfig.breatheMusicIdName = breatheConfigData?.aName!!
        setConfig.breatheMusicTwoIdName = breatheConfigData?.bName!!
        setConfig.breatheMusicThreeIdName = breatheConfigData?.cName!!
        setConfig.breatheMusicFourIdName = breatheConfigData?.dName!!

        refreshMusicNames()

        binding.apply {
            ivBack.setOnClickListener(MusicClickListener(tabType = 0,this@TrainMusicActivity))
            clBg.setOnClickListener(MusicClickListener(tabType = 1,this@TrainMusicActivity))
            clPz.setOnClickListener(MusicClickListener(tabType = 2,this@TrainMusicActivity))
            clTrain.setOnClickListener(MusicClickListener(tabType = 3,this@TrainMusicActivity))
            clStop.setOnClickListener(MusicClickListener(tabType = 4,this@TrainMusicActivity))
        }
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainingMusicBinding =
        ActivityTrainingMusicBinding.inflate(inflater)

    /**
     * Rows do not follow the field numbering: tvPzMusic shows the Three name and tvTrainMusic the
     * Two name, matching slotId and chooseTrack (slot 2 to Three, slot 3 to Two).
     */
    fun refreshMusicNames() {
        binding.apply {
            tvBgMusic.text = setConfig.breatheMusicIdName.trim()
            tvPzMusic.text = setConfig.breatheMusicThreeIdName.trim()
            tvTrainMusic.text = setConfig.breatheMusicTwoIdName.trim()
            tvStopMusic.text = setConfig.breatheMusicFourIdName.trim()
        }
    }

    fun refreshPanelVisibility() {
        binding.llSetMusic.isVisible = isSetMode
        binding.rvMusic.isVisible = !isSetMode
        // Looked up with a safe call, so a layout without btn_confirm is left alone.
        findViewById<View>(R.id.btn_confirm)?.isVisible = !isSetMode
    }

    /**
     * The coroutine is cancelled when the activity is destroyed.
     */
    fun playTrack(position: Int) {
        lifecycleScope.launch {
            startLoadMusic(this@TrainMusicActivity,position)
        }
    }

    fun handleConfirm() {
        // From the set panel the whole setConfig goes to TrainSetEvent subscribers and the screen
        // closes; from the list the names are redrawn and the set panel returns without closing.
        if (isSetMode) {
            //返回设置界面
            EventBus.getDefault().post(TrainSetEvent(setConfig))
            finish()
        } else {
            refreshMusicNames()
            // 从选择模式返回到设置模式
            isSetMode = true
            refreshPanelVisibility()

        }
    }

    fun getType(): TranTabEnum {
        return trainType
    }

    /** The slot (1-4) whose sound is being chosen. */
    var currentSlot = 0

    /** Plays the chosen sound for listening; created on first use. */
    val previewPlayer = lazy(LazyThreadSafetyMode.NONE) { SimpleExoPlayer.Builder(this).build() }

    /**
     * Opens the sound list of [slot] (1 background, 2 cue, 3 training loop, 4 end cue) with its
     * current sound selected.
     */
    fun openSlot(slot: Int) {
        // Stored before the fetch starts, so it changes even when the fetch fails.
        currentSlot = slot
        lifecycleScope.launch {
            when (val result = viewModel.fetchMusic(slot)) {
                is result.Success -> {
                    val chosen = slotId(slot)
                    trackList.clear()
                    // Marks each track whose id as text equals the slot's current id; with
                    // slotId(2) equal to "14", a track with id 14 gets selected = true, and if
                    // none match none is marked.
                    trackList.addAll(result.data.onEach { it.selected = it.id.toString() == chosen })
                    musicAdapter.setTracks(trackList)
                    // The list appears only on success; a failure keeps the set panel and shows
                    // the error message as a tip for 1500 ms.
                    isSetMode = false
                    refreshPanelVisibility()
                }
                is result.Failure -> com.bumptech.glide.UiHelpers.showTip(this@TrainMusicActivity, result.error.message, 3, 1500L, null)
            }
        }
    }

    /** The id now chosen for [slot]. */
    fun slotId(slot: Int): String = when (slot) {
        // Any slot other than 1 to 3, including 0, falls to the Four id.
        1 -> setConfig.breatheMusicId
        2 -> setConfig.breatheMusicThreeId
        3 -> setConfig.breatheMusicTwoId
        else -> setConfig.breatheMusicFourId
    }

    /** Takes [track] for [slot]. */
    fun chooseTrack(slot: Int, track: Track) {
        val id = track.id.toString()
        // Uses the same slot-to-field mapping as slotId, so a track taken here is the one openSlot
        // marks next time.
        when (slot) {
            1 -> { setConfig.breatheMusicId = id; setConfig.breatheMusicIdName = track.name }
            2 -> { setConfig.breatheMusicThreeId = id; setConfig.breatheMusicThreeIdName = track.name }
            3 -> { setConfig.breatheMusicTwoId = id; setConfig.breatheMusicTwoIdName = track.name }
            else -> { setConfig.breatheMusicFourId = id; setConfig.breatheMusicFourIdName = track.name }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Checking isInitialized first avoids building a player only to release it when
        // previewPlayer was never accessed.
        if (previewPlayer.isInitialized()) previewPlayer.value.release()
    }
}
