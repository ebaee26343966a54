/*
 * Requests the training detail for one train type through ApiCallHelper and returns the wrapped
 * Result. Reading repositoryLazy.value creates the view model's repository on first use, and that
 * repository supplies both the service and the request object.
 */
package app.train

import com.dalbenix.nhealthywalk.api.model.TrainDetailBean
import com.dalbenix.nhealthywalk.ui.train.TrainViewModel
import network.ApiCallHelper
import network.Result
import repository.RequestTags
import repository.TrainDetailRequest
import repository.TrainDetailErrorLog

class TrainDetailFetcher(private val model: TrainViewModel, private val trainType: Int) {

    suspend fun fetch(): Result<TrainDetailBean> {
        val repo = model.repositoryLazy.value
        return ApiCallHelper.request(
            repo.service(),
            TrainDetailRequest(trainType, repo, null),
            TrainDetailErrorLog(2, null),
            RequestTags.REPOSITORY_REQUEST
        )
    }
}
