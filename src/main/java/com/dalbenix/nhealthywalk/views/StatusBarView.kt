/*
 * Measures itself to the full offered width and to the status-bar height that ImmersionBar
 * reports. The height spec is ignored, so layout height attributes have no effect on this view.
 */
package com.dalbenix.nhealthywalk.views

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.gyf.immersionbar.ImmersionBar

/** An empty view as tall as the status bar, keeping content below it under a transparent bar. */
class StatusBarView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val height = ImmersionBar.getStatusBarHeight(context)
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height)
    }
}
