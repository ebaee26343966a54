/*
 * Lets the user set up a workout before starting it, choosing between a free mode and a target
 * mode for one of five motion types. initView reads the motion type and title from the launching
 * Intent, picks a theme colour, icon and tab labels from them, and wires the buttons.
 * applyTypeTheme restyles the whole screen whenever typeMode changes. The target distance goes out
 * to SportTargetActivity and comes back through a TargetNumEvent. The start button goes through
 * requestActivityPermission before SportChooseAction runs.
 */
package com.dalbenix.nhealthywalk.ui.sport

import app.sport.actions.PermissionResultCallback
import app.sport.actions.SportChooseAction
import ads.AdHelper
import android.Manifest
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding
import com.bumptech.glide.ContextHelpers
import com.csks.healthysteps.R
import com.gyf.immersionbar.ImmersionBar
import com.dalbenix.nhealthywalk.databinding.ActivitySportChooseBinding
import com.dalbenix.nhealthywalk.event.TargetNumEvent
import com.dalbenix.nhealthywalk.ui.BaseActivity
import app.dialog.showPermissionTipsDialog
import ext.gone
import ext.invisible
import ext.setOnClickListenerWithDelay
import ext.setOnSingleClickListener
import ext.visible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.permissionx.guolindev.PermissionX

class SportChooseActivity  : BaseActivity<ActivitySportChooseBinding>(){

    /**
     * Comes from the "MotionKey" extra and selects the colour, icon and tab labels. Values outside
     * 1–5 are kept as they are but get motion type 1's colour and icon.
     */
    @JvmField
    var motionType  = 1
    @JvmField
    var typeMode  = 1 //1自由模式 2目标模式
    /**
     * The default equals motion type 1's colour; initView overwrites it before applyTypeTheme
     * first reads it.
     */
    @JvmField
    var themeColor  = Color.parseColor("#12DA00")
    /**
     * Kept as text so it can be sent to the target page and shown in tvTargetDistance unchanged.
     */
    @JvmField
    var targetDistance = "2.00"


    companion object{
        @JvmStatic
        fun requestActivityPermission(activity: SportChooseActivity) {
            val action = SportChooseAction(activity, 1)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                if (ContextHelpers.hasPermission(
                        activity,
                        Manifest.permission.ACTIVITY_RECOGNITION
                    )
                ) {
                    action.invoke()
                } else {
                    val msg = "获取权限是用于获取步数信息"
                    // The dialog is created before the request and given to
                    // PermissionResultCallback together with the action, so the callback receives
                    // both.
                    val tipsDialog = showPermissionTipsDialog(activity, "健身运动信息权限说明",msg)
                    PermissionX.init(activity).permissions(Manifest.permission.ACTIVITY_RECOGNITION).request(PermissionResultCallback(tipsDialog,action, activity,
                        1
                    ))
                }
            } else {
                action.invoke()
            }
        }
    }

    override fun loadAd() {
        // The banner is placed into adContainer from the layout.
        AdHelper.showBanner(this,binding.adContainer,)
    }

    override fun initView()  {

        ImmersionBar.with(this)
            .titleBar(R.id.rl_top)
            .statusBarDarkFont(true)
            .init();

        // These extras must be read before applyTypeTheme runs at the end of this method, because
        // the theme depends on themeColor.
        this.motionType = intent.getIntExtra("MotionKey",1)
        // For example, motionType 4 gives "#EE8C15", and an unknown value such as 7 falls through
        // to the green used for type 1.
        val colorString = when(motionType){
            1 -> {"#12DA00"}
            2 -> {"#00B5E5"}
            3 -> {"#0070E8"}
            4 -> {"#EE8C15"}
            5 -> {"#D2C800"}
            else -> {"#12DA00"}
        }
        this.themeColor = Color.parseColor(colorString)

        val motionTitle = intent.getStringExtra("SportTypeTitleKey")
        // Falls back to the default title when the launching Intent has no "SportTypeTitleKey".
        binding.tvTitle.setText(motionTitle ?:"跑步")
        
        val iconResId = when(this.motionType){
            1 -> { R.drawable.ic_type1 }
            2 -> { R.drawable.ic_type2 }
            3 -> { R.drawable.ic_type3 }
            4 -> { R.drawable.ic_type4 }
            5 -> { R.drawable.ic_type5 }
            else -> { R.drawable.ic_type1 }
        }

        binding.ivType.setImageResource(iconResId)

        // This when has no else branch, so for a motion type outside 1–5 both tabs keep the text
        // from the layout.
        when(motionType){
            1,2 -> {
                binding.tvTypeFree.text = "自由跑"
                binding.tvTypeTarget.text = "目标跑"
            }
            3,4 -> {
                binding.tvTypeFree.text = "自由走"
                binding.tvTypeTarget.text = "目标走"
            }
            5 -> {
                binding.tvTypeFree.text = "自由骑"
                binding.tvTypeTarget.text = "目标骑"
            }
        }


        binding.ivBack.setOnClickListener {
            finish()
        }


        binding.tvTypeFree.setOnSingleClickListener(){
            this.typeMode = 1
            applyTypeTheme()
        }

        binding.tvTypeTarget.setOnSingleClickListener(){
            this.typeMode = 2
            applyTypeTheme()
        }

        // The current targetDistance is passed along so the target page opens with the value
        // already chosen.
        binding.tvSetDistance.setOnClickListenerWithDelay(200 ){
            // The target page posts TargetNumEvent once the distance is set.
            startActivity(Intent(this, SportTargetActivity::class.java).putExtra("MotionKey", motionType).putExtra("SportTargetDistanceKey", targetDistance))
        }

        binding.tvTargetDistance.setOnClickListenerWithDelay(200) {
            // Forwarding the click makes tapping the distance value open the same target page as
            // the set-distance button.
            binding.tvSetDistance.performClick()
        }

        // Uses a 1000 ms delay instead of the 200 ms used for the distance controls, so repeated
        // taps on start are spaced further apart.
        binding.llStartSport.setOnClickListenerWithDelay(1000 ){
            requestActivityPermission(this)
        }



        // Applies the starting typeMode of 1 once, so the first layout matches free mode before
        // any tab is tapped.
        applyTypeTheme()
    }

    /**
     * Restyles both tabs, the background, the start button, the back icon, the title and the
     * status-bar font to match typeMode. Tapping the tab that is already selected still redraws
     * everything. Any view whose shapeBuilder is null simply skips its fill change.
     */
    fun applyTypeTheme() {
        // 仅根据typeMode切换布局显示状态（核心逻辑）
        when (typeMode) {
            1 -> { // 自由模式：显示iv1，隐藏llContentTarget，调整背景和按钮样式
                binding.tvTypeFree.setTextColor( Color.parseColor("#FFFFFF"))
                binding.tvTypeFree.shapeBuilder?.apply {
                    setShapeSolidColor(themeColor)
                }?.into(binding.tvTypeFree)

                binding.tvTypeTarget.setTextColor( themeColor )
                binding.tvTypeTarget.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#FFFFFF"))
                }?.into(binding.tvTypeTarget)

                binding.root.setBackgroundColor(Color.parseColor("#FFFFFF")) // 背景白

                binding.llStartSport.shapeBuilder?.apply {
                    setShapeSolidColor(themeColor)
                }?.into(binding.llStartSport)

                val backImageRes = R.drawable.icon_back_black
                binding.ivBack.setImageResource(backImageRes)

                val textColor = Color.parseColor("#3D3D3D")
                binding.tvTitle.setTextColor(textColor)

                // Dark status-bar text is needed here because the background is white.
                val immersionBar = ImmersionBar.with(this)
                immersionBar.statusBarDarkFont(true).init()

                binding.iv1.visible()
                binding.llContentTarget.gone()
            }

            2 -> { // 目标模式：隐藏iv1，显示llContentTarget，调整背景和按钮样式
                binding.tvTypeFree.setTextColor(Color.parseColor("#4D4D4D"))
                binding.tvTypeFree.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#FFFFFF"))
                }?.into(binding.tvTypeFree)


                binding.tvTypeTarget.setTextColor(Color.parseColor("#FFFFFF"))
                binding.tvTypeTarget.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#4D4D4D"))
                }?.into(binding.tvTypeTarget)

                binding.root.setBackgroundColor(Color.parseColor("#353535")) // 目标背景
                //启动运动
                binding.llStartSport.shapeBuilder?.apply {
                    setShapeSolidColor(Color.parseColor("#4D4D4D"))
                }?.into(binding.llStartSport)

                val backImageRes = R.drawable.icon_back_white
                binding.ivBack.setImageResource(backImageRes)

                val textColor = Color.parseColor("#FFFFFF")
                binding.tvTitle.setTextColor(textColor)

                val immersionBar = ImmersionBar.with(this)
                // Light status-bar text is needed here because the background is dark.
                immersionBar.statusBarDarkFont(false).init()

                // invisible keeps iv1's space in the layout, while in free mode llContentTarget is
                // set to gone and takes up no space.
                binding.iv1.invisible()
                binding.llContentTarget.visible()
            }
        }
    }

    /**
     * MAIN thread mode makes the TextView update run on the UI thread, whichever thread posts the
     * event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSetTargetNumEvent(event: TargetNumEvent){
        // Stored so that the next time the target page opens it starts from this value.
        this.targetDistance = event.num
        binding.tvTargetDistance.setText(this.targetDistance)
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        // Inflates with the activity's own layoutInflater, not the inflater parameter.
        return ActivitySportChooseBinding.inflate(layoutInflater);
    }

    /**
     * Reports to the base class that this screen drives the status bar through ImmersionBar, as
     * initView and applyTypeTheme do.
     */
    override fun usesImmersiveBar(): Boolean = true

}
