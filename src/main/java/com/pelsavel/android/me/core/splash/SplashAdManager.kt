/*
 * Tracks the most recently started or resumed activity and a splash state flow, and starts a
 * splash load when its observed lifecycle reaches onStart, unless a splash is already loading or
 * showing. The activity callbacks keep activityRef current and reset splashState to Idle when a
 * SplashHost activity is created. onStart reads splashState to choose between skipping and
 * launching SplashLoadCoroutine in a lazily created scope, and passes it this manager.
 */
package com.pelsavel.android.me.core.splash

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.annotation.RestrictTo
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import app.dialog2.AppLogger
import splashad.SplashHost
import app.dispatch2.SplashIdleState
import app.dispatch2.SplashLoadCoroutine
import app.dispatch2.SplashLoadingState
import app.dispatch2.SplashScopeFactory
import app.dispatch2.SplashShowingState
import java.lang.ref.WeakReference

private const val TAG = "CJAdSdk.AdLoad.Splash"

@RestrictTo(RestrictTo.Scope.LIBRARY)
internal class SplashAdManager : Application.ActivityLifecycleCallbacks, DefaultLifecycleObserver {
    /**
     * Built by SplashScopeFactory.create only on first use, so it exists only once onStart has
     * launched a load.
     */
    private val scope by lazy(SplashScopeFactory.create)
    /**
     * Both onActivityStarted and onActivityResumed replace this, so it holds the latest such
     * activity; the weak reference does not keep a destroyed activity from being collected.
     */
    var activityRef = WeakReference<Activity?>(null)
    /**
     * Starts as Idle; onStart launches a load only when the value is neither Loading nor Showing.
     */
    val splashState: MutableStateFlow<SplashState> = MutableStateFlow(SplashIdleState)

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {
        // A fresh SplashHost activity forces Idle, so a Loading or Showing value left from before
        // cannot make the next onStart skip its load.
        if (activity is SplashHost) {
            AppLogger.log(TAG, "code splash launch, set splashAdState to Idle")
            splashState.value = SplashIdleState
        }
        AppLogger.log(TAG, "onActivityCreated ${activity.javaClass.name}")
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Cleared only when the activity it holds is the one destroyed.
        if (activityRef.get() === activity) activityRef.clear()
        AppLogger.log(TAG, "onActivityDestroyed ${activity.javaClass.name}")
    }

    override fun onActivityPaused(activity: Activity) {
        AppLogger.log(TAG, "onActivityPaused ${activity.javaClass.name}")
    }

    override fun onActivityResumed(activity: Activity) {
        activityRef = WeakReference(activity)
        AppLogger.log(TAG, "onActivityResumed ${activity.javaClass.name}")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        AppLogger.log(TAG, "onActivitySaveInstanceState ${activity.javaClass.name}")
    }

    override fun onActivityStarted(activity: Activity) {
        activityRef = WeakReference(activity)
        AppLogger.log(TAG, "onActivityStarted ${activity.javaClass.name}")
    }

    override fun onActivityStopped(activity: Activity) {
        AppLogger.log(TAG, "onActivityStopped ${activity.javaClass.name}")
    }

    override fun onStart(owner: LifecycleOwner) {
        //当前如果不处于加载中或展示中，则重新加载
        super.onStart(owner)
        AppLogger.log(TAG, "app enter from background, onStart")
        // Any state other than these two, Idle included, falls through to a new launch.
        if (splashState.value == SplashLoadingState) {
            AppLogger.log(TAG, "Splash is loading , skip load.")
        } else if (splashState.value == SplashShowingState) {
            AppLogger.log(TAG, "Splash is showing , skip load.")
        } else {
            scope.launch(block = SplashLoadCoroutine(this))
        }
    }
}
