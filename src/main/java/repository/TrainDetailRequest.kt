/*
 * A suspend lambda object that makes the call only when invoked: it takes the API from the
 * repository, requests trainDetail for the stored trainType and returns the ApiResponse unchanged.
 */
package repository

import com.dalbenix.nhealthywalk.api.model.TrainDetailBean
import com.pelsavel.android.me.network.ApiResponse

/** Asks the training API for the videos of [trainType]. */
class TrainDetailRequest(
    private val trainType: Int,
    private val repository: TrainRepository,
    private val continuation: Any?,
) : suspend () -> ApiResponse<TrainDetailBean> {
    override suspend fun invoke(): ApiResponse<TrainDetailBean> = repository.service().trainDetail(trainType)
}
