/*
 * Fetches the latest weight record through the activity's view model and writes height and weight
 * into tvLatest.
 */
package app.ui.userjobs

import app.result.Success
import com.dalbenix.nhealthywalk.api.model.WeightAndHeightNewBean
import com.dalbenix.nhealthywalk.ui.user.WeightRecordActivity

/** Shows the latest height and weight from the server in WeightRecordActivity's header. */
suspend fun weightRecordLoader(activity: WeightRecordActivity) {
    val result = activity.viewModel.fetchLatestWeight()
    // Any result other than Success leaves the header text unchanged.
    if (result is Success<*>) {
        val latest = result.data as WeightAndHeightNewBean?
        activity.binding.tvLatest.text = "身高${latest?.height ?: "--"}cm  体重${latest?.weight ?: "--"}kg"
    }
}
