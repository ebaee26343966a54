/*
 * Builds the splash screen's view from the launcher layout and runs its looping progress bar.
 * createView must run before startProgressAnimation, because it assigns the lateinit binding that
 * the animation reads. Both paths post a BusinessIdTextUpdater: createView schedules mode 1 after
 * 500 ms, and startProgressAnimation posts mode 0 to the progress bar's queue.
 */
package app.launcher

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityLauncherBinding
import splash.SplashViewProvider

class SplashLauncherView : SplashViewProvider {

    /**
     * Assigned only in createView, once all four required children are found. Reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityLauncherBinding
    var progressAnimator: ObjectAnimator? = null

    override fun createView(context: Context): ConstraintLayout {
        val view = LayoutInflater.from(context).inflate(R.layout.activity_launcher, null, false)
        // Id of the view being looked up, reported if it is missing
        var missingViewId = R.id.ll_icon
        // Children are checked in order and each success moves missingViewId on to the next id, so
        // the exception names the first child that is absent.
        val llIcon = ViewBindings.findChildViewById<LinearLayoutCompat>(view, R.id.ll_icon)
        if (llIcon != null) {
            missingViewId = R.id.progress_bar
            val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.progress_bar)
            if (progressBar != null) {
                missingViewId = R.id.splash_ad_container
                val splashAdContainer = ViewBindings.findChildViewById<FrameLayout>(view, R.id.splash_ad_container)
                if (splashAdContainer != null) {
                    missingViewId = R.id.tv_load
                    val tvLoad = ViewBindings.findChildViewById<AppCompatTextView>(view, R.id.tv_load)
                    if (tvLoad != null) {
                        // tvLoad must exist for the build to succeed, but it is not passed to the
                        // binding.
                        val root = view as ConstraintLayout
                        binding = ActivityLauncherBinding(root, progressBar, splashAdContainer)
                        // This runs after 500 ms and looks up tv_agreement_id through the binding
                        // that was just assigned.
                        root.postDelayed(BusinessIdTextUpdater(this,1), 500L)
                        return binding.root
                    }
                }
            }
        }
        // Turns the integer id into its resource name so the message is readable.
        val missingId = view.resources.getResourceName(missingViewId)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun startProgressAnimation() {
        // 10 000毫秒（即 10 秒）是完整的进度条动画周期（0% → 100%）
        val animator = ObjectAnimator.ofInt(binding.progressBar, "progress", 0, 100).apply {
            this.setDuration(10_000L)
            this.setRepeatMode(ValueAnimator.RESTART)
            this.setRepeatCount(ValueAnimator.INFINITE)
            this.start()
        }
        // Stored so the infinitely repeating animator can be reached later. The field stays null
        // until this method runs.
        progressAnimator = animator
        binding.progressBar.post(BusinessIdTextUpdater(this,0))
    }

}
