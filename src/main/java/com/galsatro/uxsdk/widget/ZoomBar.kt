/*
 * A vertical zoom slider: the bottom of the travel range stands for rate 1 and the top for
 * maxRate. A touch or drag moves a highlighted bar and turns its centre into a rate rounded to one
 * decimal. updateRate does the reverse and places the bar for a given rate. The Event listener is
 * told the rate only when the finger lifts.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View
import com.galsatro.uxsdk.utils.dp2px
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 变焦bar
 */
class ZoomBar(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {
    /**
     * Callback that receives the rate after a touch ends; ACTION_UP is the only place it is
     * invoked.
     */
    interface Event {
        fun onRateChange(rate: Float)
    }

    private val barPaint = Paint()
    private val scalePaint = Paint()
    private val ratePaint = Paint()
    private val barRect = RectF()
    private var zoomRate = 1f
    private val downPoint = PointF()
    /**
     * The bar's centre, kept in downPoint.y, travels between barHeight/2 and height - barHeight/2.
     */
    private var barHeight = dp2px(20)
    /**
     * Locale.ROOT keeps '.' as the decimal separator, so toFloat can parse the formatted text;
     * "#.#" keeps at most one decimal.
     */
    private val decimalFormat = DecimalFormat("#.#", DecimalFormatSymbols(Locale.ROOT))
    /**
     * Holds x0, y0, x1, y1 groups in the form drawLines expects; it is empty until the first
     * layout.
     */
    private var floatArray = floatArrayOf()
    private val mFocalLengthGears = intArrayOf(1, 8, 10, 20, 40, 80, 160, 200)
    /**
     * Upper end of the scale, set to 8 in init; changeRate and updateRate both map rates linearly
     * between 1 and this value.
     */
    var maxRate: Float

    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    init {
        barPaint.apply {
            color = Color.parseColor("#25AFA6")
            isAntiAlias = true
            strokeWidth = 4f
            style = Paint.Style.FILL
        }

        scalePaint.apply {
            color = Color.parseColor("#8E8E8E")
            isAntiAlias = true
            strokeWidth = 4f
            style = Paint.Style.STROKE
        }

        ratePaint.apply {
            color = Color.parseColor("#ffffff")
            isAntiAlias = true
            strokeWidth = 4f
            textSize = dp2px(14).toFloat()
            style = Paint.Style.STROKE
        }

        maxRate = 8f
    }

    // 11 horizontal scale lines spaced evenly over the travel range of the bar
    private fun initLinePTS() {
        // Each line is offset by barHeight/2, so the first line sits at the highest bar centre and
        // the eleventh near the lowest.
        val len = (height - barHeight) / 10
        floatArray = FloatArray(11 * 4)
        for (i in 0..10) {
            floatArray[i * 4 + 0] = 0f
            floatArray[i * 4 + 1] = (i * len).toFloat() + barHeight / 2
            floatArray[i * 4 + 2] = width.toFloat()
            floatArray[i * 4 + 3] = (i * len).toFloat() + barHeight / 2
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Width and height are 0 before layout, so the scale lines and the bar position are
        // rebuilt from the real size here.
        initLinePTS()
        // Every layout pass puts the bar at the position of the current rate.
        updateRate(zoomRate)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawScale(canvas)
        drawBar(canvas)
        val textRate = zoomRate.toString()
        // Roughly centres the text horizontally; the baseline is half a text size below the bar
        // centre.
        val x = (width - dp2px(14) * 2f / 1.5f) / 2
        canvas.drawText(textRate, x, downPoint.y + dp2px(14) / 2, ratePaint)
    }

    private fun drawBar(canvas: Canvas) {
        canvas.drawRect(barRect, barPaint)
    }

    private fun drawScale(canvas: Canvas) {
        canvas.drawLines(floatArray, scalePaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event ?: return super.onTouchEvent(event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                // A touch inside the current bar leaves it and the rate unchanged; a touch
                // elsewhere makes the bar jump there.
                val inBite = barRect.contains(event.x, event.y)

                downPoint.x = event.x
                downPoint.y = event.y
                // Clamps the centre so the whole bar stays inside the view.
                if (event.y < barHeight / 2f) {
                    downPoint.y = barHeight / 2f
                }

                if (event.y > height - barHeight / 2) {
                    downPoint.y = height - barHeight / 2f
                }

                if (!inBite) {
                    barRect.set(
                        0f,
                        downPoint.y - barHeight / 2,
                        width.toFloat(),
                        downPoint.y + barHeight / 2
                    )
                    changeRate()
                    postInvalidate()
                }
            }

            MotionEvent.ACTION_MOVE -> {
                downPoint.x = event.x
                downPoint.y = event.y

                if (downPoint.y < barHeight / 2f) {
                    downPoint.y = barHeight / 2f
                }

                if (downPoint.y > height - barHeight / 2) {
                    downPoint.y = height - barHeight / 2f
                }
                barRect.set(
                    0f,
                    downPoint.y - barHeight / 2,
                    width.toFloat(),
                    downPoint.y + barHeight / 2
                )
                changeRate()
                postInvalidate()
            }

            MotionEvent.ACTION_UP -> {
                // Moves only update zoomRate and redraw, so the listener sees one value per
                // gesture.
                this.event?.onRateChange(zoomRate)
            }
        }
        // Returning true for every action keeps the MOVE and UP events of the gesture coming to
        // this view.
        return true
    }

    // Maps the bar position (bottom = 1x, top = maxRate) to a rate rounded to one decimal
    private fun changeRate() {
        // Example with height 420, barHeight 20 and maxRate 8: y 210 gives (420 - 10 - 210) / 400
        // = 0.5, then 0.5 * 7 + 1 = 4.5.
        val rate =
            ((height - barHeight / 2 - downPoint.y) / (height - barHeight)).let {
                decimalFormat.format(it * (maxRate - 1f) + 1f)
            }
        zoomRate = rate.toFloat()
        Log.e("TAG", "setRate: $rate")
    }

    fun updateRate(rate: Float) {
        val format = decimalFormat.format(rate)
        zoomRate = format.toFloat()
        // Inverse of changeRate: rate 4.5 with the same sizes gives 10 + 400 * (3.5 / 7) = 210.
        downPoint.y =
            barHeight / 2 + (height - barHeight) * ((maxRate - zoomRate) / (maxRate - 1))
        // A rate outside 1..maxRate pins the bar at an end, while zoomRate keeps the formatted
        // value.
        if (downPoint.y < barHeight / 2f) {
            downPoint.y = barHeight / 2f
        }

        if (downPoint.y > height - barHeight / 2) {
            downPoint.y = height - barHeight / 2f
        }
        barRect.set(
            0f,
            downPoint.y - barHeight / 2,
            width.toFloat(),
            downPoint.y + barHeight / 2
        )
        postInvalidate()
    }
}
