package repository

import com.dalbenix.nhealthywalk.api.TrainApi
import com.dalbenix.nhealthywalk.api.model.TrainDetailBean
import com.pelsavel.android.me.network.ApiResponse

/** Asks [TrainApi] for the videos of [trainType]. */
class TrainDetailRequest(
    private val trainType: Int,
    private val repository: TrainRepository,
    private val continuation: Any?,
) : suspend (TrainApi) -> ApiResponse<TrainDetailBean> {
    override suspend fun invoke(api: TrainApi): ApiResponse<TrainDetailBean> = api.trainDetail(trainType)
}
