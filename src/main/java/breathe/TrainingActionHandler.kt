/*
 * Handles the training screen's callbacks, with the kind fixed at construction deciding what the
 * argument is and what happens. Kinds 1 to 3 receive a clicked View. Kind 4 is an exit request.
 * Every other kind receives a Boolean from a dialog. All state is read from and written to the
 * TrainingActivity passed in: playback flags, rounds, roundIndex, cycleCount, detailData and the
 * remaining seconds. The exit path builds a second handler of kind 0 and hands it to the
 * confirmation dialog, so the user's answer comes back through onConfirm.
 */
package breathe

import android.view.View
import com.dalbenix.nhealthywalk.ui.breath.TrainSetActivity
import com.dalbenix.nhealthywalk.ui.breath.TrainingActivity
import app.dialog.showTrainDeleteDialog
import app.dialog.showTrainRecordDialog

class TrainingActionHandler(
    private val activity: TrainingActivity,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(arg: Any?) {
        when (kind) {
            // The argument is cast to Boolean, so a View or null passed to a dialog kind throws
            // ClassCastException.
            0 -> onConfirm(arg as Boolean)
            1, 2, 3 -> handleClick(arg as View)
            4 -> {
                // isPlaying is set to true before togglePlayback. isPaused is read afterwards to
                // choose between finishing at once and asking for confirmation.
                activity.isPlaying = true
                activity.togglePlayback()
                if (activity.isPaused) {
                    activity.finish()
                } else {
                    // The answer reaches onConfirm with kind 0. True resumes playback through
                    // togglePlayback. False stops the session and finishes the activity.
                    showTrainDeleteDialog(
                        activity,
                        "是否确认退出",
                        "是否确认退出当前呼吸训练，退出后该训练需重新开始!",
                        "继续训练",
                        "确认退出",
                        TrainingActionHandler(activity, 0)
                    )
                }
            }
            5 -> onConfirm(arg as Boolean)
            else -> onConfirm(arg as Boolean)
        }
    }

    private fun handleClick(it: View) {
        // Nothing to play or show until a config has loaded.
        if (activity.rounds.isEmpty()) return
        when (kind) {
            1, 2, 3 -> {
                when (kind) {
                    // Kind 3 only toggles playback.
                    3 -> activity.togglePlayback()
                    2 -> {
                        // Playback is toggled only while playing, before the settings screen opens
                        // with the type, the trimmed title and the current config.
                        if (activity.isPlaying) {
                            activity.togglePlayback()
                        }
                        TrainSetActivity.startActivity(activity, activity.type, activity.binding.tvTitle.text.toString().trim(), activity.breatheConfig)
                    }
                    1 -> {
                        if (activity.isPlaying) {
                            activity.togglePlayback()
                        }
                        val rounds = activity.rounds
                        // roundIndex must be a valid index into rounds or this throws. A null
                        // example becomes an empty string.
                        val curTime = rounds[activity.roundIndex].example ?: ""
                        val detail = activity.detailData
                        detail.curTime = curTime
                        detail.for_num = activity.cycleCount
                        var forStr = ""
                        if (rounds.size >= 3) {
                            // at most three distinct durations are listed
                            var listedCount = 0
                            // Only the first three distinct durations are listed, joined by "/". A
                            // minute_count is skipped when its value is already in the list
                            // built so far.
                            rounds.forEachIndexed { _, breatheRate ->
                                if (listedCount < 3) {
                                    val minStr = breatheRate.minute_count
                                    if (!forStr.split("/").contains(TrainingActivity.formatSeconds(minStr.toDouble()))) {
                                        listedCount++
                                        forStr = if (listedCount == 3) {
                                            forStr + TrainingActivity.formatSeconds(minStr.toDouble())
                                        } else {
                                            "$forStr${TrainingActivity.formatSeconds(minStr.toDouble())}/"
                                        }
                                    }
                                }
                            }
                            // Removes the trailing slash left when fewer than three distinct
                            // values were found. For example "A/B/" becomes "A/B".
                            detail.timeFor = forStr.trimEnd('/')
                        } else {
                            // With one or two rounds, each distinct formatted duration is
                            // appended, with a slash after every index except the last. If the
                            // last round repeats an earlier value it is skipped and the string
                            // ends in a slash.
                            rounds.forEachIndexed { index, breatheRate ->
                                val minStr = breatheRate.minute_count
                                if (!forStr.split("/").contains(TrainingActivity.formatSeconds(minStr.toDouble()))) {
                                    if (index < activity.rounds.size - 1) {
                                        forStr = "$forStr${TrainingActivity.formatSeconds(minStr.toDouble())}/"
                                    } else if (index == activity.rounds.size - 1) {
                                        forStr += TrainingActivity.formatSeconds(minStr.toDouble())
                                    }
                                }
                            }
                            // For example, two rounds that format to the same value "A" give "A/",
                            // which becomes "A".
                            detail.timeFor = forStr.trimEnd('/')
                        }
                        // totalTime takes the seconds still left, not the full totalDuration.
                        detail.totalTime = activity.totalSecondsLeft
                        // The dialog is given an empty callback, so closing it triggers nothing
                        // here.
                        showTrainRecordDialog(activity, detail, 1, "训练细节", { })
                    }
                }
            }
        }
    }

    private fun onConfirm(confirmed: Boolean) {
        // Kinds 0 and 5 differ only on refusal: kind 0 also finishes the activity. Every other
        // kind finishes whatever the Boolean is.
        when (kind) {
            0 -> {
                if (confirmed) {
                    activity.togglePlayback()
                } else {
                    TrainingActivity.exitOrStop(activity, false)
                    activity.finish()
                }
            }
            5 -> {
                if (confirmed) {
                    activity.togglePlayback()
                } else {
                    TrainingActivity.exitOrStop(activity, false)
                }
            }
            else -> activity.finish()
        }
    }
}
