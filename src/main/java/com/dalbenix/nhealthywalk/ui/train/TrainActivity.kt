/*
 * Shows the training videos of one type in a list that TrainListLoader fills in a coroutine. The
 * view model is created lazily through ActivityViewModelProvider. The player views in the rows
 * follow the activity: they pause, resume and release with it. Only rows currently attached to the
 * list are reached.
 */
package com.dalbenix.nhealthywalk.ui.train

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.setClickListenerWithDelay
import app.sport.actions.ActivityViewModelProvider
import app.train.TrainAdapter
import app.train.TrainBackClickListener
import app.train.TrainListLoader
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivityTrainBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity
import kotlinx.coroutines.launch
import xyz.doikki.videoplayer.player.VideoView

/** The videos of one training type (extras "type" and "name"), loaded from the server. */
class TrainActivity : BaseActivity<ActivityTrainBinding>() {

    /**
     * Built on first access.
     */
    val viewModelLazy: Lazy<TrainViewModel> = lazy { ActivityViewModelProvider(this, 9).invoke() as TrainViewModel }

    val adapter = TrainAdapter()

    override fun inflateBinding(inflater: LayoutInflater): ActivityTrainBinding = ActivityTrainBinding.inflate(inflater)

    override fun initView() {
        // A missing name leaves the title empty.
        binding.tvTitle.text = intent.getStringExtra("name").orEmpty()
        binding.rvList.layoutManager = LinearLayoutManager(this)
        binding.rvList.adapter = adapter
    }

    override fun initListeners() {
        setClickListenerWithDelay(200L, binding.ivBack, TrainBackClickListener(this, 0))
    }

    override fun initData() {
        val type = intent.getIntExtra("type", 0)
        // A missing type extra gives 0.
        lifecycleScope.launch { TrainListLoader(this@TrainActivity, type).load() }
    }

    override fun onPause() {
        super.onPause()
        // Only players in attached child rows are paused; recycled rows are not reached.
        videoViews().forEach { it.pause() }
    }

    override fun onResume() {
        super.onResume()
        videoViews().forEach { it.resume() }
    }

    override fun onDestroy() {
        // Players are released before super.onDestroy runs.
        videoViews().forEach { it.release() }
        super.onDestroy()
    }

    private fun videoViews(): List<VideoView> {
        // Returns no players once the binding is gone.
        val list = _binding?.rvList ?: return emptyList()
        // Rows without a VideoView under must_video_view are skipped.
        return (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<View>(R.id.must_video_view) as? VideoView }
    }

    companion object {
        /**
         * Passes the extras this activity reads in initView and initData.
         */
        fun start(context: Context, type: Int, name: String) {
            context.startActivity(Intent(context, TrainActivity::class.java).putExtra("type", type).putExtra("name", name))
        }
    }
}
