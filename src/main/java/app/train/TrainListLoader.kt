/*
 * Loads the training list for one type into the activity's adapter. The fetch runs on the IO
 * dispatcher, and the result is handled back on the caller's context.
 */
package app.train

import com.dalbenix.nhealthywalk.api.model.TrainDetailBean
import com.dalbenix.nhealthywalk.ui.train.TrainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import network.Failure
import network.Success

class TrainListLoader(private val activity: TrainActivity, private val trainType: Int) {

    suspend fun load() {
        val viewModel = activity.viewModelLazy.value
        val result = withContext(Dispatchers.IO) {
            TrainDetailFetcher(viewModel, trainType).fetch()
        }
        when (result) {
            is Success<*> -> {
                val detail = result.data as TrainDetailBean
                val items = detail.list
                activity.adapter.setList(items)
            }
            is Failure<*> -> {
                // Any failure shows a toast and closes the activity instead of leaving it open.
                com.bumptech.glide.UiHelpers.toast(activity, "获取训练内容失败")
                activity.finish()
            }
        }
    }
}
