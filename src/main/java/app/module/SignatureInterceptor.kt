/*
 * Rewrites outgoing POST form requests into JSON requests. Each form field and several client
 * fields go through RequestParams.putParam, which stores them plain or encrypted; Gson then turns
 * the map into the new body, and a stored token, if present, is added as a header. Other requests
 * go out unchanged. The token and device id are read with runBlocking, so the calling thread waits
 * for both.
 */
package app.module

import android.os.Build
import app.channel.ChannelConfig
import app.config.EncodingManager
import app.data.DataStoreManager
import app.data.DeviceIdUtil
import com.google.gson.Gson
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.runBlocking
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.koin.core.scope.Scope

/**
 * 签名拦截器
 * - 读取 Koin 属性中的加密密钥 (requestKey)
 * - 将 POST 表单请求转换为 JSON 请求体并加密参数，其他请求直接透传
 * - 将获取到的 Token 注入请求头
 */
class SignatureInterceptor(val scope: Scope) : Interceptor {
    
    override fun intercept(chain: Interceptor.Chain): Response {
        val original = chain.request()
        val originalUrl = original.url.toString()
        
        // 仅处理 POST 类型的表单请求
        if (original.method != "POST") {
            return chain.proceed(original)
        }

        val body = original.body
        // A null or non-form body is forwarded as is, so only FormBody posts are rewritten.
        if (body == null || body !is FormBody) {
            return chain.proceed(original)
        }

        // 从 Koin 属性中读取加密密钥
        val requestKey = scope.getPropertyOrNull<String>("requestKey")
        
        // Later puts replace earlier ones. Duplicate form names keep the last value, and the
        // fields added below override form fields with the same name.
        val params = HashMap<String, String>()
        
        for (i in 0 until body.size) {
            RequestParams.putParam(params, originalUrl, body.encodedName(i), body.value(i), requestKey)
        }
        
        // Waits for the first emitted token, or null if the flow ends without emitting one.
        val cachedToken = runBlocking {
            scope.get<DataStoreManager>().getToken().firstOrNull()
        }
        
        val encodingManager = scope.get<EncodingManager>()
        
        // RequestParams.putParam decides for each field whether the value is stored as is or
        // passed through with requestKey.
        RequestParams.putParam(params, originalUrl, "version", "1.0.5", requestKey)
        RequestParams.putParam(params, originalUrl, "model", Build.MODEL, requestKey)
        
        val channelConfig = scope.get<ChannelConfig>()
        RequestParams.putParam(params, originalUrl, "channel", channelConfig.getChannel(), requestKey)
        RequestParams.putParam(params, originalUrl, "realChannel", channelConfig.getRealChannel(), requestKey)
        RequestParams.putParam(params, originalUrl, "appClient", encodingManager.appClient, requestKey)
        RequestParams.putParam(params, originalUrl, "projectId", encodingManager.projectId, requestKey)
        
        /* 同步获取设备标识 */
        val deviceId = runBlocking { 
            scope.get<DeviceIdUtil>().getDeviceId() 
        }
        // deviceId is not in plainKeys, so it is encrypted whenever requestKey is non-empty and
        // the URL is not in plainUrlPaths.
        RequestParams.putParam(params, originalUrl, "deviceId", deviceId, requestKey)
        
        val gson = scope.get<Gson>()
        val jsonBody = gson.toJson(params)
        
        val newBody = jsonBody.toRequestBody("application/json;charset=utf-8".toMediaType())
        
        val requestBuilder = original.newBuilder().post(newBody)
        
        // addHeader appends rather than replaces, so a "token" header already on the request stays
        // alongside this one.
        if (!cachedToken.isNullOrBlank()) {
            requestBuilder.addHeader("token", cachedToken)
        }

        return chain.proceed(requestBuilder.build())
    }
}
