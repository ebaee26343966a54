/*
 * Moves training settings between the server and the settings screen. applyConfig is where each
 * config reaches the screen: it keeps the config and copies every value into setConfig as a
 * string, which saveConfig sends as it is. Loading and saving both end in showSettings. A failure
 * shows a tip and leaves the screen's values as they were.
 */
package com.dalbenix.nhealthywalk.ui.breath

import com.dalbenix.nhealthywalk.api.model.BreatheConfigData
import com.google.android.exoplayer2.MediaItem
import result.Failure
import result.Success

/** Copies [config]'s settings into the settings screen's values. */
private fun applyConfig(activity: TrainSetActivity, config: BreatheConfigData) {
    activity.breatheConfigData = config
    activity.setConfig.apply {
        breatheConfigId = config.id.toString()
        planTime = config.plan_time.toString()
        forNum = config.for_num.toString()
        level = config.level.toString()
        breatheMusicId = config.aId.toString()
        breatheMusicTwoId = config.bId.toString()
        breatheMusicThreeId = config.cId.toString()
        breatheMusicFourId = config.dId.toString()
        // A missing track name becomes an empty string.
        breatheMusicIdName = config.aName.orEmpty()
        breatheMusicTwoIdName = config.bName.orEmpty()
        breatheMusicThreeIdName = config.cName.orEmpty()
        breatheMusicFourIdName = config.dName.orEmpty()
    }
}

/** Shows the settings of the config the screen was opened with. */
suspend fun loadSetCoroutine(activity: TrainSetActivity) {
    // With no config, the screen shows whatever setConfig already holds.
    activity.breatheConfigData?.let { applyConfig(activity, it) }
    activity.showSettings()
}

/** Reads the category's config from the server and shows its settings. */
suspend fun loadTrainCoroutine(activity: TrainSetActivity) {
    when (val result = activity.viewModel.fetchConfig(activity.trainType)) {
        is Success -> {
            applyConfig(activity, result.data)
            activity.showSettings()
        }
        is Failure -> com.bumptech.glide.UiHelpers.showTip(activity, result.error.message, 3, 1500L, null)
    }
}

/**
 * Saves the screen's settings and shows the config as saved; with [isSave] the screen then
 * closes.
 */
suspend fun saveConfigCoroutine(activity: TrainSetActivity, isSave: Boolean) {
    when (val result = activity.viewModel.saveConfig(activity.trainType, activity.setConfig)) {
        is Success -> {
            // After saving, the screen shows the server's answer, not the values that were sent.
            applyConfig(activity, result.data)
            activity.showSettings()
            // Without isSave the screen stays open; on failure it stays open in every case.
            if (isSave) activity.finish()
        }
        is Failure -> com.bumptech.glide.UiHelpers.showTip(activity, result.error.message, 3, 1500L, null)
    }
}

/**
 * Chooses the track at [position] of the music list for the slot being edited and plays it for
 * listening.
 */
suspend fun startLoadMusic(activity: TrainMusicActivity, position: Int) {
    val track = activity.trackList.getOrNull(position) ?: return
    // Identity, not equality, picks the selection, because Track is a data class and two equal
    // entries would otherwise both be marked.
    activity.trackList.forEach { it.selected = it === track }
    // The whole list redraws because the selection moves between two rows.
    activity.musicAdapter.notifyDataSetChanged()
    activity.chooseTrack(activity.currentSlot, track)
    // A track without a url is still chosen, just not played.
    if (track.url.isNotEmpty()) {
        activity.previewPlayer.value.apply {
            // Setting a new item replaces the one playing, so only the last tapped track is heard.
            setMediaItem(MediaItem.fromUri(track.url))
            prepare()
            play()
        }
    }
}
