// Stand-in for SuperTextView's ShapeBuilder (com.allen.library.shape.ShapeBuilder): builds the
// GradientDrawable (or pressed/disabled selector) that a shape view uses as its background.
package com.allen.library.shape

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.view.View

class ShapeBuilder {
    private var data = AttributeSetData()

    fun setShapeSolidColor(color: Int): ShapeBuilder {
        data.solidColor = color
        return this
    }

    fun setShapeStrokeColor(color: Int): ShapeBuilder {
        data.strokeColor = color
        return this
    }

    /** Stroke width in pixels; 0 draws no stroke. */
    fun setShapeStrokeWidth(width: Int): ShapeBuilder {
        data.strokeWidth = width
        return this
    }

    /** Takes the shape values of [attributeSetData] and applies them to [view]. */
    fun init(view: View, attributeSetData: AttributeSetData) {
        data = attributeSetData
        into(view)
    }

    /** Sets the built drawable as [view]'s background. */
    fun into(view: View) {
        view.background = build()
    }

    private fun build(): Drawable {
        if (!data.useSelector) return drawable(data.solidColor)
        return StateListDrawable().apply {
            data.selectorDisableColor?.let {
                addState(intArrayOf(-android.R.attr.state_enabled), drawable(it))
            }
            data.selectorPressedColor?.let {
                addState(intArrayOf(android.R.attr.state_pressed), drawable(it))
            }
            addState(intArrayOf(), drawable(data.selectorNormalColor ?: data.solidColor))
        }
    }

    private fun drawable(solid: Int?): GradientDrawable {
        val d = GradientDrawable()
        d.shape = when (data.shapeType) {
            1 -> GradientDrawable.OVAL
            2 -> GradientDrawable.LINE
            3 -> GradientDrawable.RING
            else -> GradientDrawable.RECTANGLE
        }
        val start = data.gradientStartColor
        val end = data.gradientEndColor
        if (start != null && end != null) {
            val center = data.gradientCenterColor
            d.colors = if (center != null) intArrayOf(start, center, end) else intArrayOf(start, end)
            d.orientation = orientation(data.gradientAngle)
        } else {
            d.setColor(solid ?: 0)
        }
        with(data) {
            if (cornersTopLeftRadius + cornersTopRightRadius + cornersBottomLeftRadius + cornersBottomRightRadius > 0f) {
                d.cornerRadii = floatArrayOf(
                    cornersTopLeftRadius, cornersTopLeftRadius, cornersTopRightRadius, cornersTopRightRadius,
                    cornersBottomRightRadius, cornersBottomRightRadius, cornersBottomLeftRadius, cornersBottomLeftRadius
                )
            } else {
                d.cornerRadius = cornersRadius
            }
            if (strokeWidth > 0) {
                d.setStroke(strokeWidth, strokeColor ?: 0, strokeDashWidth, strokeDashGap)
            }
        }
        return d
    }

    // Angles count counter-clockwise from left-to-right, in steps of 45 degrees.
    private fun orientation(angle: Int): GradientDrawable.Orientation = when (((angle % 360) + 360) % 360 / 45) {
        1 -> GradientDrawable.Orientation.BL_TR
        2 -> GradientDrawable.Orientation.BOTTOM_TOP
        3 -> GradientDrawable.Orientation.BR_TL
        4 -> GradientDrawable.Orientation.RIGHT_LEFT
        5 -> GradientDrawable.Orientation.TR_BL
        6 -> GradientDrawable.Orientation.TOP_BOTTOM
        7 -> GradientDrawable.Orientation.TL_BR
        else -> GradientDrawable.Orientation.LEFT_RIGHT
    }
}
