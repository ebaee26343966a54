/*
 * Passes sport requests through to one lazily created SportRepository and adds the flow that ends
 * a workout. showGoalResultAndDelay reads the workout's type, motion id, steps, elapsed time and
 * target from the SportActivity and uploads them. Only after that does it show SportFinishDialog,
 * whose destruction closes the activity.
 */
package com.dalbenix.nhealthywalk.ui.sport

import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModel
import app.result.Success
import app.util2.AppUtils
import com.dalbenix.nhealthywalk.dialog.SportFinishDialog
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * The sport screens' view model: sport records (upload, paged logs, seven days), motion tags, the
 * target distance and the end of a workout. Every call answers Success(data) or Failure(error).
 */
class SportViewModel : ViewModel() {

    private val repository by lazy { SportRepository() }

    /** Set while a workout's end is being saved and shown, so repeated stops save once. */
    private var finishing = false

    fun repository(): SportRepository = repository

    /** Today's step count, read when collected. */
    val stepCount: Flow<Int> = flow { emit(AppUtils.getTodayStepNumber()) }

    /** The server's sport settings with the motion tags, fetched on each collection; null on failure. */
    val sportSettings: Flow<SportSettings?> = flow {
        val result = repository.fetchSettings()
        // A Success with null data also emits null, the same as a failure.
        emit(if (result is Success<*>) result.data as SportSettings? else null)
    }

    suspend fun fetchLogs(sportType: Int, page: Int) = repository.fetchLogs(sportType, page)

    suspend fun fetchMotionTags() = repository.fetchMotionTags()

    suspend fun fetchSevenDaysSteps() = repository.fetchSevenDaysSteps()

    /** Uploads a record: mode ("0" today's steps, "1" free, "2" target), motion type, steps, seconds, target km. */
    suspend fun uploadSport(mode: String, type: String, steps: String, consumeTime: String, targetDistance: String) =
        repository.upload(mode, type, steps, consumeTime, targetDistance)

    /** Sends the new target distance (km); old is the one the target page was opened with. */
    suspend fun submitTarget(old: String, target: String) = repository.submitTarget(old, target)

    /** Loads the page activity.pageIndex of the records of the activity's motion type. */
    suspend fun loadStepData(activity: SportActivity) = fetchLogs(activity.motionId, activity.pageIndex)

    /**
     * Ends a workout: uploads it, shows SportFinishDialog with the elapsed time and closes the
     * workout page once the dialog is gone.
     */
    suspend fun showGoalResultAndDelay(activity: SportActivity) {
        // Once set, finishing is never cleared in this class, so every later call on this view
        // model returns here.
        if (finishing) return
        finishing = true
        // Only target mode (sportType 2) sends the activity's target distance; free mode sends
        // "0".
        val target = if (activity.sportType == 2) activity.targetDistance else "0"
        // Elapsed time is sent in whole seconds: 95500 ms becomes "95". The upload result is not
        // checked, so the dialog is shown even when the upload fails.
        uploadSport(
            activity.sportType.toString(), activity.motionId.toString(), activity.stepCount.toString(),
            (activity.elapsedMillis / 1000).toString(), target
        )
        // The upload suspends, so the page may have closed in the meantime; in that case no dialog
        // is shown.
        if (activity.isFinishing || activity.isDestroyed) return
        val dialog = SportFinishDialog()
        dialog.arguments = bundleOf("time" to activity.elapsedMillis)
        // Finishing from the dialog's onDestroy closes the workout page only after the dialog is
        // dismissed.
        dialog.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                activity.finish()
            }
        })
        dialog.show(activity.supportFragmentManager, "SportFinishDialog")
    }
}
