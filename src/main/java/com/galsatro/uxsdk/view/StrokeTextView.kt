package com.galsatro.uxsdk.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.Gravity
import skin.support.widget.SkinCompatTextView

/**
 * TextView whose text gets a dark outline, so it stays readable over the live video. The outline is
 * the text layout drawn once more with a stroked paint under the normal fill.
 */
open class StrokeTextView : SkinCompatTextView {
    var strokeColor: Int = Color.parseColor("#CC000000")
    private val strokeWidthPx = 2 * resources.displayMetrics.density

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        val textLayout = layout
        if (textLayout != null) {
            val box = height - extendedPaddingTop - extendedPaddingBottom
            val dy = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
                Gravity.CENTER_VERTICAL -> (box - textLayout.height) / 2
                Gravity.BOTTOM -> box - textLayout.height
                else -> 0
            }.coerceAtLeast(0)
            val fillColor = paint.color
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidthPx
            paint.color = strokeColor
            canvas.save()
            canvas.translate(compoundPaddingLeft.toFloat(), (extendedPaddingTop + dy).toFloat())
            textLayout.draw(canvas)
            canvas.restore()
            paint.style = Paint.Style.FILL
            paint.color = fillColor
        }
        super.onDraw(canvas)
    }
}
