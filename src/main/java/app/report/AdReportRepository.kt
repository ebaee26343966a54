/*
 * Declares the Retrofit ad API, its config model, a repository over the API, and a holder that
 * fetches the repository from Koin. Every endpoint is a form-encoded POST whose fields come from a
 * HashMap. The repository either wraps a call in safeApiCall to produce a UiState, or turns the
 * video list response into one random reward video.
 */
package app.report

import ad.device.BusinessException
import ad.device.UiState
import ad.device.safeApiCall
import com.bumptech.glide.UiHelpers
import com.pelsavel.android.me.network.ApiResponse
import com.pelsavel.android.me.repository.model.FeedBean
import com.pelsavel.android.me.repository.model.VideoBean
import retrofit2.Retrofit
import retrofit2.http.FieldMap
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/** The server's ad endpoints: reports, the ad config and the local feed and reward videos. */
interface AdReportApi {
    @FormUrlEncoded
    @POST("ad/postEvent")
    suspend fun postEvent(@FieldMap fields: HashMap<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/postDrama")
    suspend fun postDrama(@FieldMap fields: HashMap<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/postBlackStatus")
    suspend fun postBlackStatus(@FieldMap fields: HashMap<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/postTotalCpm")
    suspend fun postTotalCpm(@FieldMap fields: HashMap<String, String>): ApiResponse<Any?>

    @FormUrlEncoded
    @POST("ad/getConfig")
    suspend fun getAdConfig(@FieldMap fields: HashMap<String, String>): ApiResponse<AdConfigBean>

    @FormUrlEncoded
    @POST("feed/getRandom")
    suspend fun getRandomFeed(@FieldMap fields: HashMap<String, String>): ApiResponse<FeedBean?>

    @FormUrlEncoded
    @POST("video/getList")
    suspend fun getVideoList(@FieldMap fields: HashMap<String, String>): ApiResponse<List<VideoBean>>
}

/** The ad config the server gives: the business id and the blacklist state. */
data class AdConfigBean(
    val businessId: String? = null,
    val isBlack: String? = null,
    val blackType: String? = null,
    val isCompliant: Boolean = false,
    val compliantAdInit: Boolean = false,
)

class AdReportRepository(val api: AdReportApi) {
    /**
     * This constructor lets Koin build the repository from the shared Retrofit, which generates
     * the API implementation.
     */
    constructor(retrofit: Retrofit) : this(retrofit.create(AdReportApi::class.java))

    /** One local feed ad, picked by the server. */
    suspend fun loadRandomFeed(): UiState<FeedBean?> = safeApiCall({ api.getRandomFeed(HashMap()) })

    /** One of the server's reward videos, picked at random; an empty list is an error (201). */
    suspend fun fetchRandomRewardVideo(): ApiResponse<VideoBean> {
        val answer = api.getVideoList(hashMapOf("type" to "reward"))
        // A failed answer keeps its code and message but carries an empty VideoBean; nothing is
        // thrown.
        if (!answer.isSuccessful) return ApiResponse(answer.code, answer.msg, VideoBean())
        val list = answer.data.orEmpty()
        // A null data list counts as empty, so it also throws.
        if (list.isEmpty()) throw BusinessException(201, "no reward video")
        // random() picks one entry uniformly; the successful code and message are kept.
        return ApiResponse(answer.code, answer.msg, list.random())
    }
}

/** The one AdReportRepository, from Koin. */
object ReportRepositoryHolder {
    /**
     * Resolved from the global Koin instance on every call.
     */
    fun get(): AdReportRepository = UiHelpers.koin().get()
}
