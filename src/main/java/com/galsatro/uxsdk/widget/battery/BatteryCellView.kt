/*
 * Draws one cell's charge as a filled rectangle that rises from the bottom of the view, over the
 * background drawable. setVoltage stores a percentage and schedules a redraw, and onDraw turns it
 * into the top edge and a color.
 */
package com.galsatro.uxsdk.widget.battery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px

class BatteryCellView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var remaining: Int = 0
    private val color = Color.parseColor("#52c41a")
    private val colorWarn = Color.parseColor("#faad14")
    private val colorError = Color.parseColor("#FF4D4F")

    private var fillPaint = Paint()
    private val remainingRect = RectF()

    init {
        fillPaint.color = color
        fillPaint.isAntiAlias = true
        background = context.getDrawable(R.drawable.app_bg_2_radius)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Top edge of the fill. For remaining 75 on an 80 px tall view, (100 - 75) / 100 * 80 = 20
        // px, so the lower three quarters are filled.
        val yReal: Float = (100 - remaining) / 100f * height
        // Above 40 uses the normal color, 21 through 40 the warning color, and 20 or less, zero
        // and negatives included, the error color.
        if (remaining>40){
            fillPaint.color = color
        }else if(remaining in 21..40){
            fillPaint.color = colorWarn
        }else{
            fillPaint.color = colorError
        }
        // The fill is inset 5 dp on the left and right and stops 2 dp above the bottom edge.
        remainingRect.set(0F + dp2px(this, 5), yReal, (width - dp2px(this, 5)).toFloat(), height-dp2px(this, 2).toFloat())

        canvas.drawRect(remainingRect, fillPaint)
    }

    /**
     * Takes a remaining percentage, not a voltage. postInvalidate lets it be called off the UI
     * thread.
     */
    fun setVoltage(remaining: Int) {
        this.remaining = remaining
        postInvalidate()
    }
}
