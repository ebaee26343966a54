/*
 * Shows a setup screen for one sport type. The launching intent picks the type, and the type sets
 * the icon, the tab labels, the start-button background and the fallback title. Two tabs switch
 * between a free mode and a target mode: updateTabStyles recolours them from selectedTab and shows
 * the target-distance panel only for tab 2. A target distance arrives as a TargetNumEvent and is
 * stored and displayed. inflateBinding builds the view binding by hand, and the companion's
 * requestActivityRecognition puts a start action behind the activity-recognition permission on
 * Android 10 and above.
 */
package com.dalbenix.nhealthywalk.ui.sport

import app.sport.actions.PermissionResultCallback
import app.sport.actions.SportCatalogClickListener
import app.sport.actions.SportCatalogStartAction
import ads.AdHelper
import android.Manifest
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.allen.library.shape.ShapeLinearLayout
import com.allen.library.shape.ShapeTextView
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.ActivitySportCatalogBinding
import com.dalbenix.nhealthywalk.event.TargetNumEvent
import com.dalbenix.nhealthywalk.ui.BaseActivity
import app.common.setClickListenerWithDelay
import app.common.setClickListener
import app.common.show
import app.common.hide
import app.dialog.showPermissionTipsDialog
import app.ui.actions.BindingClickAction
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.permissionx.guolindev.PermissionX

class SportCatalogActivity : BaseActivity<ActivitySportCatalogBinding>() {

    companion object {
        const val DEFAULT_ZERO = 0

        /**
         * On API 29 (Q) and above, the start action runs at once if ACTIVITY_RECOGNITION is
         * already granted; otherwise the outcome is handed to PermissionResultCallback. Below Q
         * there is no runtime permission to ask for, so the action runs at once.
         */
        @JvmStatic
        fun requestActivityRecognition(activity: SportCatalogActivity) {
            // The start action is built first so that every branch below either runs it or hands
            // it off.
            val startAction = SportCatalogStartAction(activity, 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (!ContextHelpers.hasPermission(
                        activity,
                        Manifest.permission.ACTIVITY_RECOGNITION
                    )
                ) {
                    // The tips dialog is shown before the system prompt and is passed to the
                    // result callback together with the start action.
                    val permissionTipsDialog =
                        showPermissionTipsDialog(
                            activity,
                            "健身运动信息权限说明",
                            "获取权限是用于获取步数信息"
                        )
                    // Whether startAction runs after the user answers is decided inside
                    // PermissionResultCallback, not in this method.
                    PermissionX.init(activity)
                        .permissions(Manifest.permission.ACTIVITY_RECOGNITION)
                        .request(PermissionResultCallback(permissionTipsDialog, startAction, activity, 0))
                } else {
                    startAction()
                }
            } else {
                startAction()
            }
        }
    }

    override fun usesImmersiveBar() = true

    /**
     * Read from the intent extra MotionKey, default 1; values 1 to 5 pick their own icon and
     * labels, and other values take the fallbacks in initView.
     */
    var motionType = 1

    init {
        Color.parseColor("#245BF4")
    }

    /**
     * Kept as text because it is copied straight into tvTargetDistance; each TargetNumEvent
     * replaces it.
     */
    var targetDistance = "2.00"

    // 1: 自由运动，2: 目标运动
    var selectedTab = 1

    override fun initView() {
        val immersionBar = ImmersionBar.with(this)
        // Marking rl_top as the title bar lets ImmersionBar offset the header for the status bar;
        // statusBarDarkFont asks for dark status icons, and neither setting applies until init()
        // is called.
        immersionBar.titleBar(R.id.rl_top)
        immersionBar.statusBarDarkFont(true)
        immersionBar.init()

        // 从 intent 中获取类型
        motionType = intent.getIntExtra("MotionKey", 1)
        Color.parseColor(
            when (motionType) {
                1 -> "#245BF4"
                2 -> "#7AB00C"
                3 -> "#F08B38"
                4 -> "#A538EE"
                5 -> "#D2C800"
                else -> "#12DA00"
            }
        )
        val sportTypeTitleKey = intent.getStringExtra("SportTypeTitleKey")
        // A missing SportTypeTitleKey extra leaves the title as 跑步 whatever the type, so
        // motionType 5 with no title still reads 跑步.
        binding.tvTitle.text = sportTypeTitleKey ?: "跑步"

        //运动类型图标
        val sportTypeResId = when (motionType) {
            1 -> R.drawable.ic_type1
            2 -> R.drawable.ic_type2
            3 -> R.drawable.ic_type3
            4 -> R.drawable.ic_type4
            5 -> R.drawable.ic_type5
            else -> R.drawable.ic_type1
        }
        // Unknown types such as 0 or 6 get the type-1 icon.
        binding.ivType.setImageResource(sportTypeResId)

        // Types 1–2 label the tabs as runs, 3–4 as walks and 5 as rides; there is no else branch,
        // so any other type keeps the text declared in the layout.
        when (motionType) {
            1 -> {
                binding.tvTypeFree.text = "自由跑"
                binding.tvTypeTarget.text = "目标跑"
            }

            2 -> {
                binding.tvTypeFree.text = "自由跑"
                binding.tvTypeTarget.text = "目标跑"
            }

            3 -> {
                binding.tvTypeFree.text = "自由走"
                binding.tvTypeTarget.text = "目标走"
            }

            4 -> {
                binding.tvTypeFree.text = "自由走"
                binding.tvTypeTarget.text = "目标走"
            }

            5 -> {
                binding.tvTypeFree.text = "自由骑"
                binding.tvTypeTarget.text = "目标骑"
            }
        }
        binding.ivBack.setOnClickListener { finish() }
        // The two tabs and the distance setter share SportCatalogClickListener with indices 0, 1
        // and 2, and the start button uses 4; in this file the index is the only thing that tells
        // them apart.
        setClickListener(binding.tvTypeFree, SportCatalogClickListener(this, 0))
        setClickListener(binding.tvTypeTarget, SportCatalogClickListener(this, 1))
        setClickListenerWithDelay(200L, binding.tvSetDistance, SportCatalogClickListener(this, 2))
        // This tap goes through BindingClickAction, which receives the binding itself rather than
        // the activity.
        setClickListenerWithDelay(200L, binding.tvTargetDistance, BindingClickAction(binding, 9))
        // The start button is given 1000 ms instead of the 200 ms used for the other controls.
        setClickListenerWithDelay(1000L, binding.llStartSport, SportCatalogClickListener(this, 4))

        // 开始运动按钮背景
        val startBackgroundResId = when (motionType) {
            // Type 5 has no start background of its own and, like unknown types, falls through to
            // ic_type_start1.
            2 -> R.drawable.ic_type_start2
            3 -> R.drawable.ic_type_start3
            4 -> R.drawable.ic_type_start4
            else -> R.drawable.ic_type_start1
        }
        binding.llStartSport.setBackgroundResource(startBackgroundResId)

        // Called once at the end so that the initial selectedTab of 1 is drawn before any tap.
        updateTabStyles()
    }

    override fun loadAd() {
        AdHelper.showBannerAd(this, binding.adContainer)
    }

    /**
     * Only the values 1 and 2 are handled; any other selectedTab changes nothing and leaves the
     * previous colours and panel visibility in place.
     */
    fun updateTabStyles() {
        when (selectedTab) {
            1 -> {
                // 设置自由运动文字颜色为 #FFFFFF
                binding.tvTypeFree.setTextColor(Color.parseColor("#FFFFFF"))
                // 设置自由运动背景色为 #245BF4
                binding.tvTypeFree.shapeBuilder?.apply {
                    // If shapeBuilder is null, only the text colour changes; otherwise into()
                    // applies the new fill to the view.
                    setShapeSolidColor(Color.parseColor("#245BF4"))
                    into(binding.tvTypeFree)
                }

                binding.tvTypeTarget.setTextColor(Color.parseColor("#333333"))
                // 设置目标运动背景色为 #FFFFFF
                binding.tvTypeTarget.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#FFFFFF"))
                    into(binding.tvTypeTarget)
                }
                // The target panel is hidden in free mode and shown in target mode, so its
                // distance controls can only be reached from tab 2.
                hide(binding.llContentTarget)
            }

            2 -> {
                // 设置自由运动文字颜色为 #333333
                binding.tvTypeFree.setTextColor(Color.parseColor("#333333"))
                binding.tvTypeFree.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#FFFFFF"))
                    into(binding.tvTypeFree)
                }

                binding.tvTypeTarget.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvTypeTarget.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#245BF4"))
                    into(binding.tvTypeTarget)
                }
                show(binding.llContentTarget)
            }
        }
    }

    /**
     * EventBus calls this on the main thread, which the direct TextView update below needs; events
     * arrive only while this instance is registered with EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetTargetNumEvent(event: TargetNumEvent) {
        targetDistance = event.num
        binding.tvTargetDistance.text = targetDistance
    }

    /**
     * Before each lookup the method stores that view's id in id, so a failure names the first
     * missing view. For example, if iv_type is absent, id holds R.id.iv_type and the message ends
     * in id/iv_type.
     */
    override fun inflateBinding(inflater: LayoutInflater): ActivitySportCatalogBinding {
        // Inflated with no parent and attachToRoot false, so the returned view is the layout root
        // itself.
        val view = layoutInflater.inflate(R.layout.activity_sport_catalog, null, false)
        // 记录当前查找的控件 ID，缺失时用于异常信息
        var id = R.id.ad_container
        val adContainer = ViewBindings.findChildViewById<CardView>(view, R.id.ad_container)
        if (adContainer != null) {
            // If the layout root is not a ConstraintLayout, this cast throws ClassCastException
            // instead of the NullPointerException below.
            val rootView = view as ConstraintLayout
            id = R.id.iv_1
            // iv_1, ll_type and rl_top are only checked for presence; they are not passed into the
            // binding.
            if (ViewBindings.findChildViewById<ImageView>(view, R.id.iv_1) != null) {
                id = R.id.iv_back
                val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                if (ivBack != null) {
                    id = R.id.iv_type
                    val ivType = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_type)
                    if (ivType != null) {
                        id = R.id.ll_content_target
                        val llContentTarget =
                            ViewBindings.findChildViewById<ShapeLinearLayout>(view, R.id.ll_content_target)
                        if (llContentTarget != null) {
                            id = R.id.ll_start_sport
                            val llStartSport =
                                ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_start_sport)
                            if (llStartSport != null) {
                                id = R.id.ll_type
                                if (ViewBindings.findChildViewById<LinearLayout>(view, R.id.ll_type) != null) {
                                    id = R.id.rl_top
                                    if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_top) != null) {
                                        id = R.id.tv_set_distance
                                        val tvSetDistance =
                                            ViewBindings.findChildViewById<TextView>(view, R.id.tv_set_distance)
                                        if (tvSetDistance != null) {
                                            id = R.id.tv_target_distance
                                            val tvTargetDistance =
                                                ViewBindings.findChildViewById<TextView>(view, R.id.tv_target_distance)
                                            if (tvTargetDistance != null) {
                                                id = R.id.tv_title
                                                val tvTitle =
                                                    ViewBindings.findChildViewById<TextView>(view, R.id.tv_title)
                                                if (tvTitle != null) {
                                                    id = R.id.tv_type_free
                                                    val tvTypeFree =
                                                        ViewBindings.findChildViewById<ShapeTextView>(view, R.id.tv_type_free)
                                                    if (tvTypeFree != null) {
                                                        id = R.id.tv_type_target
                                                        val tvTypeTarget =
                                                            ViewBindings.findChildViewById<ShapeTextView>(view, R.id.tv_type_target)
                                                        if (tvTypeTarget != null) {
                                                            // Reached only when all thirteen lookups succeed;
                                                            // the binding takes the root plus ten of those
                                                            // views.
                                                            return ActivitySportCatalogBinding(
                                                                rootView, adContainer, ivBack,
                                                                ivType, llContentTarget, llStartSport, tvSetDistance,
                                                                tvTargetDistance, tvTitle, tvTypeFree, tvTypeTarget
                                                            )
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Any failed lookup drops out of the nesting to here, with id still set to the view that
        // was missing.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
