// Stand-ins for SuperTextView's shape views (com.allen.library.shape.ShapeTextView, ShapeButton,
// ShapeLinearLayout, ShapeFrameLayout, ShapeConstraintLayout, ShapeRelativeLayout): the plain
// views whose background comes from the shape attributes, redrawn through shapeBuilder.
package com.allen.library.shape

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout

class ShapeTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatTextView(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeTextView, attributeSetData)
}

class ShapeButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatButton(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeButton, attributeSetData)
}

class ShapeLinearLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeLinearLayout, attributeSetData)
}

class ShapeFrameLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeFrameLayout, attributeSetData)
}

class ShapeConstraintLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeConstraintLayout, attributeSetData)
}

class ShapeRelativeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RelativeLayout(context, attrs) {
    var attributeSetData: AttributeSetData = AttributeSetData.read(context, attrs)
    var shapeBuilder: ShapeBuilder? = shapeOf(this@ShapeRelativeLayout, attributeSetData)
}

// A view whose XML sets no shape attribute keeps its own background.
private fun shapeOf(view: android.view.View, data: AttributeSetData) =
    ShapeBuilder().also { if (data.fromXml) it.init(view, data) }
