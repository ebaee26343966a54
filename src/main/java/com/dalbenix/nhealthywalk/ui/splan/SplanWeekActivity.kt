/*
 * Lets the user pick days of the week from seven check boxes and returns the choice to the caller.
 * A list of Booleans arrives under "SPLAN_WEEK" and fills the boxes by index. When the back icon
 * is tapped, that same list is overwritten from the boxes and sent back as RESULT_OK. Each row,
 * srlWeek0 to srlWeek6, gets a WeekToggleListener built from the binding and its own index. The
 * binding is built by hand and throws, naming the view, if any of the seventeen views it looks up
 * is absent.
 */
package com.dalbenix.nhealthywalk.ui.splan

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewbinding.ViewBindings
import ads.AdHelper
import app.common.setClickListenerWithDelay
import app.brisatro.WeekToggleListener
import com.allen.library.shape.ShapeRelativeLayout
import com.csks.healthysteps.R
import com.dalbenix.nhealthywalk.databinding.ActivitySplanWeekBinding
import com.dalbenix.nhealthywalk.ui.BaseActivity

class SplanWeekActivity : BaseActivity<ActivitySplanWeekBinding>() {

    /**
     * Index n matches ckWeek n and srlWeek n. The list is filled in initData and must be set
     * before returnWeek runs, or accessing it throws UninitializedPropertyAccessException.
     */
    lateinit var weekEnableMap:ArrayList<Boolean>

    override fun onResume() {
        super.onResume()
        // The banner is loaded again into the ad container card on every resume.
        AdHelper.loadBanner(this, requireBinding().adContainer)
    }

    override fun initData() {
        // This is an unchecked cast. A missing extra gives null, and the cast to a non-null list
        // throws. A list shorter than seven throws IndexOutOfBoundsException at the first absent
        // index below. Entries past index 6 are ignored here and come back unchanged.
        weekEnableMap = intent.getSerializableExtra("SPLAN_WEEK") as ArrayList<Boolean>
        // The check boxes are set from the list; returnWeek writes them back when leaving.
        requireBinding().ckWeek0.isChecked = weekEnableMap[0]
        requireBinding().ckWeek1.isChecked = weekEnableMap[1]
        requireBinding().ckWeek2.isChecked = weekEnableMap[2]
        requireBinding().ckWeek3.isChecked = weekEnableMap[3]
        requireBinding().ckWeek4.isChecked = weekEnableMap[4]
        requireBinding().ckWeek5.isChecked = weekEnableMap[5]
        requireBinding().ckWeek6.isChecked = weekEnableMap[6]
    }

    override fun initListeners() {
        // Tapping back goes through returnWeek, which sets the result before finishing.
        setClickListenerWithDelay(200L, requireBinding().ivBack) { returnWeek() }
        // Each row gets its own listener built from the shared binding and that row's index, from
        // 0 for srlWeek0 up to 6 for srlWeek6.
        setClickListenerWithDelay(200L, requireBinding().srlWeek0, WeekToggleListener(requireBinding(), 0))
        setClickListenerWithDelay(200L, requireBinding().srlWeek1, WeekToggleListener(requireBinding(), 1))
        setClickListenerWithDelay(200L, requireBinding().srlWeek2, WeekToggleListener(requireBinding(), 2))
        setClickListenerWithDelay(200L, requireBinding().srlWeek3, WeekToggleListener(requireBinding(), 3))
        setClickListenerWithDelay(200L, requireBinding().srlWeek4, WeekToggleListener(requireBinding(), 4))
        setClickListenerWithDelay(200L, requireBinding().srlWeek5, WeekToggleListener(requireBinding(), 5))
        setClickListenerWithDelay(200L, requireBinding().srlWeek6, WeekToggleListener(requireBinding(), 6))
    }

    /** Returns the checked weekdays as RESULT_OK with "SPLAN_WEEK" (seven Booleans), then closes. */
    private fun returnWeek() {
        val binding = requireBinding()
        // Listed in index order so that forEachIndexed writes ckWeekN into entry N.
        val boxes = listOf(binding.ckWeek0, binding.ckWeek1, binding.ckWeek2, binding.ckWeek3,
            binding.ckWeek4, binding.ckWeek5, binding.ckWeek6)
        // Writes into the list received in initData rather than a new one, so its size and any
        // extra entries pass through unchanged. For example,
        // [true,false,false,false,false,false,false] with box 0 unchecked and box 1 checked comes
        // back as [false,true,false,false,false,false,false].
        boxes.forEachIndexed { index, box -> weekEnableMap[index] = box.isChecked }
        // ArrayList is Serializable, so this calls the Serializable overload of putExtra, matching
        // how the list was read in initData.
        setResult(RESULT_OK, Intent().putExtra("SPLAN_WEEK", weekEnableMap))
        finish()
    }

    override fun inflateBinding(inflater: LayoutInflater): ViewBinding {
        val view: View = inflater.inflate(R.layout.activity_splan_week, null, false)
        // id is updated before every lookup so the thrown message names the missing view. The
        // checks run in order: ad_container, ck_week0 to ck_week6, iv_back, rl_top, then srl_week0
        // to srl_week6.
        var id = R.id.ad_container
        val adContainer = ViewBindings.findChildViewById<CardView>(view, R.id.ad_container)
        if (adContainer != null) {
            id = R.id.ck_week0
            val ckWeek0 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week0)
            if (ckWeek0 != null) {
                id = R.id.ck_week1
                val ckWeek1 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week1)
                if (ckWeek1 != null) {
                    id = R.id.ck_week2
                    val ckWeek2 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week2)
                    if (ckWeek2 != null) {
                        id = R.id.ck_week3
                        val ckWeek3 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week3)
                        if (ckWeek3 != null) {
                            id = R.id.ck_week4
                            val ckWeek4 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week4)
                            if (ckWeek4 != null) {
                                id = R.id.ck_week5
                                val ckWeek5 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week5)
                                if (ckWeek5 != null) {
                                    id = R.id.ck_week6
                                    val ckWeek6 = ViewBindings.findChildViewById<AppCompatCheckBox>(view, R.id.ck_week6)
                                    if (ckWeek6 != null) {
                                        id = R.id.iv_back
                                        val ivBack = ViewBindings.findChildViewById<ImageView>(view, R.id.iv_back)
                                        if (ivBack != null) {
                                            id = R.id.rl_top
                                            // rl_top must exist but is not stored in the binding.
                                            if (ViewBindings.findChildViewById<RelativeLayout>(view, R.id.rl_top) != null) {
                                                id = R.id.srl_week0
                                                val srlWeek0 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week0)
                                                if (srlWeek0 != null) {
                                                    id = R.id.srl_week1
                                                    val srlWeek1 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week1)
                                                    if (srlWeek1 != null) {
                                                        id = R.id.srl_week2
                                                        val srlWeek2 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week2)
                                                        if (srlWeek2 != null) {
                                                            id = R.id.srl_week3
                                                            val srlWeek3 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week3)
                                                            if (srlWeek3 != null) {
                                                                id = R.id.srl_week4
                                                                val srlWeek4 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week4)
                                                                if (srlWeek4 != null) {
                                                                    id = R.id.srl_week5
                                                                    val srlWeek5 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week5)
                                                                    if (srlWeek5 != null) {
                                                                        id = R.id.srl_week6
                                                                        val srlWeek6 = ViewBindings.findChildViewById<ShapeRelativeLayout>(view, R.id.srl_week6)
                                                                        if (srlWeek6 != null) {
                                                                            // Reached only when all seventeen lookups succeed.
                                                                            // The root is cast to ConstraintLayout, so a layout
                                                                            // with another root type throws ClassCastException.
                                                                            return ActivitySplanWeekBinding(
                                                                                view as ConstraintLayout,
                                                                                adContainer, ckWeek0, ckWeek1, ckWeek2, ckWeek3, ckWeek4,
                                                                                ckWeek5, ckWeek6, ivBack, srlWeek0, srlWeek1,
                                                                                srlWeek2, srlWeek3, srlWeek4, srlWeek5,
                                                                                srlWeek6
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
                    }
                }
            }
        }
        // For a layout lacking srl_week3, id still holds R.id.srl_week3 here, and getResourceName
        // gives its full package:id/srl_week3 name for the message.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }
}
