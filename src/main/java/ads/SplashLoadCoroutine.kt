package ads

import android.app.Activity
import com.pelsavel.android.me.core.splash.SplashAd

/**
 * 加载开屏广告并按加载结果分发
 *
 * @param loader 开屏广告加载器
 * @param activity 加载所依托的 Activity
 * @param onAd 加载成功时接收开屏广告的回调
 * @param shower 负责展示开屏广告
 * @param adInfo 展示时一并传入的广告信息
 * @param nextScene 加载失败时执行的回调
 */
suspend fun splashLoad(
    loader: SplashLoader,
    activity: Activity,
    onAd: (SplashAd) -> Unit,
    shower: AdRenderer,
    adInfo: AdInfo,
    nextScene: () -> Unit
) {
    // .请求广告加载结果
    when (val result = loader.launch(activity)) {
        // .成功
        is SuccessResult -> {
            // The cast throws if a successful result holds anything other than a SplashAd.
            val splashAd = result.data as SplashAd
            // The callback receives the ad before it is handed over for display.
            onAd.invoke(splashAd)
            shower.load(splashAd, adInfo)
        }
        // .失败
        is ErrorResult -> {
            nextScene.invoke()
        }
    }
}
