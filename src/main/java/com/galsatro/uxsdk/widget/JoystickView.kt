/*
 * Turns touches into a knob offset from the view centre, clamped to a radius derived from the view
 * size. onTouchEvent updates the shared knobX and knobY and reports them through OnMoveListener as
 * angle and strength. onDraw paints the base and the knob from the same offsets. On release, the
 * knob is reset and reported as 0,0 only while auto re-centring is on.
 */
package com.galsatro.uxsdk.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.atan2
import kotlin.math.hypot
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * On-screen stick. Reports the knob position as an angle (0 = right, 90 = up, counter-clockwise,
 * 0..359) and a strength (0..100, the distance from the centre in percent of the radius).
 */
class JoystickView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    fun interface OnMoveListener {
        fun onMove(angle: Int, strength: Int)
    }

    fun interface OnAutoCenterListener {
        fun onAutoCenter()
    }

    private var moveListener: OnMoveListener? = null
    private var autoCenterListener: OnAutoCenterListener? = null
    private var autoReCenter = true

    /** Knob offset from the centre, in pixels, never beyond the base radius. */
    private var knobX = 0f
    private var knobY = 0f
    private val basePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#66FFFFFF") }
    private val knobPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.parseColor("#E6FFFFFF") }

    /**
     * Three quarters of half the shorter side: a 200 by 400 view gives 75 pixels, and the value is
     * 0 before layout.
     */
    private val radius get() = min(width, height) / 2f * 0.75f

    fun setOnMoveListener(listener: OnMoveListener?) {
        moveListener = listener
    }

    fun setOnAutoCenterListener(listener: OnAutoCenterListener?) {
        autoCenterListener = listener
    }

    /** When false the knob stays where it was released. */
    fun setAutoReCenterButton(autoReCenter: Boolean) {
        this.autoReCenter = autoReCenter
    }

    /**
     * Y is negated because screen y grows downward, and adding 360 maps negative atan2 results
     * into 0..359. An offset of (0, 50), below the centre, gives -90 and then 270.
     */
    private fun getAngle(): Int = (Math.toDegrees(atan2(-knobY, knobX).toDouble()).roundToInt() + 360) % 360

    /**
     * Example: radius 75 and offset (30, 40) give distance 50 and strength 66.
     */
    private fun getStrength(): Int = if (radius <= 0f) 0 else (100 * hypot(knobX, knobY) / radius).toInt().coerceAtMost(100)

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val cx = width / 2f
        val cy = height / 2f
        canvas.drawCircle(cx, cy, radius, basePaint)
        canvas.drawCircle(cx + knobX, cy + knobY, radius * 0.4f, knobPaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                knobX = event.x - width / 2f
                knobY = event.y - height / 2f
                val distance = hypot(knobX, knobY)
                // Scales the offset back onto the rim and keeps its direction: with radius 75,
                // offset (120, 160) at distance 200 becomes (45, 60). The distance check avoids
                // dividing by zero.
                if (distance > radius && distance > 0f) {
                    knobX *= radius / distance
                    knobY *= radius / distance
                }
                moveListener?.onMove(getAngle(), getStrength())
            }
            // With auto re-centring off, a release leaves the knob in place and sends no callback.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> if (autoReCenter) {
                knobX = 0f
                knobY = 0f
                moveListener?.onMove(0, 0)
                autoCenterListener?.onAutoCenter()
            }
        }
        invalidate()
        // Consuming ACTION_DOWN lets the view receive the gesture's later MOVE and UP events.
        return true
    }
}
