/*
 * Fetches motion tags through the fragment's view model and stores the first tag's id and name on
 * the fragment; an empty list or a failure leaves both fields unchanged.
 */
package app.tool.handlers

import com.dalbenix.nhealthywalk.ui.tool.ToolFragment
import result.Failure
import result.Success

internal suspend fun loadMotionTags(fragment: ToolFragment) {
    val result = fragment.sportViewModel.fetchMotionTags()
    when (result) {
        is Success -> {
            val items = result.data.list.toList()
            if (items.isNotEmpty()) {
                fragment.motionId = items[0].id
                fragment.motionName = items[0].name
            }
        }
        is Failure -> Unit
    }
}
