/*
 * Defines a one-argument callback type with shared instances: releaseAction logs and removes the
 * host Activity from AdHelper.autoReleaseMap, while the other three do nothing.
 */
package ads

import android.app.Activity
import app.dialog2.AppLogger

/**
 * 广告回调。
 */
fun interface ReleaseCallback<T> : (T) -> Unit {

    override fun invoke(value: T)

    companion object {

        /**
         * 在广告释放时执行。
         */
        val releaseAction = ReleaseCallback<Activity> { host ->
            AppLogger.info("CJAdSdk.AdAutoRelease", "${host.javaClass.name} onRelease called, remove from autoReleaseMap")
            AdHelper.autoReleaseMap.remove(host)
        }

        val clickAction = ReleaseCallback<AdData> {}

        val closeAction = ReleaseCallback<AdData> {}

        val intIgnorer = ReleaseCallback<Int> {}
    }
}
