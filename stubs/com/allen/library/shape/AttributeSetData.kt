// Stand-in for SuperTextView's shape attributes holder (com.allen.library.shape.AttributeSetData):
// the shape values read from a view's XML attributes (src/main/res/values/s_attrs.xml).
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import com.csks.healthysteps.R

class AttributeSetData {
    /** 0 rectangle, 1 oval, 2 line, 3 ring. */
    var shapeType = 0
    var solidColor: Int? = null
    var cornersRadius = 0f
    var cornersTopLeftRadius = 0f
    var cornersTopRightRadius = 0f
    var cornersBottomLeftRadius = 0f
    var cornersBottomRightRadius = 0f
    var strokeWidth = 0
    var strokeColor: Int? = null
    var strokeDashWidth = 0f
    var strokeDashGap = 0f
    var gradientStartColor: Int? = null
    var gradientCenterColor: Int? = null
    var gradientEndColor: Int? = null
    var gradientAngle = 0
    var useSelector = false
    var selectorNormalColor: Int? = null
    var selectorPressedColor: Int? = null
    var selectorDisableColor: Int? = null

    /** True when the XML set any shape attribute, so the view's own background is replaced. */
    internal var fromXml = false

    companion object {
        fun read(context: Context, attrs: AttributeSet?): AttributeSetData {
            val data = AttributeSetData()
            if (attrs == null) return data
            val a = context.obtainStyledAttributes(attrs, R.styleable.ShapeView)
            fun color(index: Int): Int? = if (a.hasValue(index)) a.getColor(index, 0) else null
            with(data) {
                fromXml = a.indexCount > 0
                shapeType = a.getInt(R.styleable.ShapeView_shapeType, 0)
                solidColor = color(R.styleable.ShapeView_shapeSolidColor)
                cornersRadius = a.getDimension(R.styleable.ShapeView_shapeCornersRadius, 0f)
                cornersTopLeftRadius = a.getDimension(R.styleable.ShapeView_shapeCornersTopLeftRadius, 0f)
                cornersTopRightRadius = a.getDimension(R.styleable.ShapeView_shapeCornersTopRightRadius, 0f)
                cornersBottomLeftRadius = a.getDimension(R.styleable.ShapeView_shapeCornersBottomLeftRadius, 0f)
                cornersBottomRightRadius = a.getDimension(R.styleable.ShapeView_shapeCornersBottomRightRadius, 0f)
                strokeWidth = a.getDimensionPixelSize(R.styleable.ShapeView_shapeStrokeWidth, 0)
                strokeColor = color(R.styleable.ShapeView_shapeStrokeColor)
                strokeDashWidth = a.getDimension(R.styleable.ShapeView_shapeStrokeDashWidth, 0f)
                strokeDashGap = a.getDimension(R.styleable.ShapeView_shapeStrokeDashGap, 0f)
                gradientStartColor = color(R.styleable.ShapeView_shapeGradientStartColor)
                gradientCenterColor = color(R.styleable.ShapeView_shapeGradientCenterColor)
                gradientEndColor = color(R.styleable.ShapeView_shapeGradientEndColor)
                gradientAngle = a.getInt(R.styleable.ShapeView_shapeGradientAngle, 0)
                useSelector = a.getBoolean(R.styleable.ShapeView_shapeUseSelector, false)
                selectorNormalColor = color(R.styleable.ShapeView_shapeSelectorNormalColor)
                selectorPressedColor = color(R.styleable.ShapeView_shapeSelectorPressedColor)
                selectorDisableColor = color(R.styleable.ShapeView_shapeSelectorDisableColor)
            }
            a.recycle()
            return data
        }
    }
}
