/*
 * Draws the battery level as a horizontal bar across the middle of the view. It adds marker dots
 * at the low and serious warning thresholds and a shaded label with the time remaining. While
 * attached, the listener copies the first battery's percentage and time remaining into fields and
 * posts a redraw. onDraw reads both thresholds from the flight controller settings on every frame.
 * setVoltage can also set the percentage from outside.
 */
package com.galsatro.uxsdk.widget.battery

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.icu.text.SimpleDateFormat
import android.icu.util.TimeZone
import android.util.AttributeSet
import android.view.View

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.battery.BatteryManager
import com.galsatro.drone.battery.IBatteryInfoListener
import com.galsatro.drone.fc.bean.BatteryInfo
import com.galsatro.uxsdk.utils.dp2px

import org.jetbrains.anko.sp

/**
 * 电池剩余
 */
class BatteryTimeRemainingView(context: Context, attrs: AttributeSet?) : View(context, attrs) {

    private var remaining: Int = 0
    private var timeRemaining: Int = 0;
    private val color = Color.parseColor("#52c41a")
    private val colorWarn = Color.parseColor("#faad14")
    private val colorError = Color.parseColor("#FF4D4F")
    private val colorRect = Color.parseColor("#80000000")

    private var fillPaint = Paint()
    private var textPaint = Paint()

    private val timeFormat = SimpleDateFormat("HH:mm:ss")

    private val bounds = Rect()
    private var textHeight = 0

    init {
        fillPaint.color = color
        fillPaint.isAntiAlias = true
        fillPaint.strokeWidth = dp2px(this, 4).toFloat()
        // Formats with a zero offset, so a count of milliseconds prints as elapsed hours, minutes
        // and seconds: 3725 s becomes "01:03:45".
        timeFormat.timeZone = TimeZone.UNKNOWN_ZONE
        textPaint.color = Color.WHITE
        textPaint.isAntiAlias = true
        textPaint.textSize = context.sp(12).toFloat()
        // The text height is measured once, from a sample string, and cached. That lets bounds be
        // reused later as the label rectangle.
        textPaint.getTextBounds("00:00:00", 0, 8, bounds)
        textHeight = bounds.height()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        BatteryManager.getInstance().addBatteryInfoListener(barringInfoListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        BatteryManager.getInstance().removeBatteryInfoListener(barringInfoListener)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        val lowBatteryWarningThreshold =HEQSDKManager.getInstance().flightController.flightData.settingParam.lowBatteryWarningThreshold
        val seriousBatteryWarningThreshold = HEQSDKManager.getInstance().flightController.flightData.settingParam.seriousBatteryWarningThreshold
        // With a low threshold of 30 and a serious threshold of 15: 50 is normal, 20 is warning
        // and 10 is error.
        if (remaining > lowBatteryWarningThreshold) {
            fillPaint.color = color
        } else if (remaining in seriousBatteryWarningThreshold..lowBatteryWarningThreshold) {
            fillPaint.color = colorWarn
        } else {
            fillPaint.color = colorError
        }
        val xReal = (remaining / 100f) * width
        // timeRemaining is in seconds and is scaled to the milliseconds the formatter expects.
        val timeStr = timeFormat.format(timeRemaining * 1000)
        val textWidth = textPaint.measureText(timeStr)
        // If the label would run past the right edge, the line stops textWidth short of the level.
        // With width 300, a 50 px label and remaining 90, xReal 270 exceeds 250, so the line ends
        // at 220.
        val xEnd = if (timeRemaining > 0 && xReal > width - textWidth) xReal - textWidth else xReal

        canvas.drawLine(0f, height / 2f, xEnd, height / 2f, fillPaint)
        // Each marker is a 4 dp radius dot centered 2 dp left of its threshold's x position. It is
        // drawn only while the level is above that threshold.
        if (remaining > lowBatteryWarningThreshold) {
            fillPaint.color = colorWarn
            val wLocal = (lowBatteryWarningThreshold / 100f) * width
            canvas.drawCircle(wLocal - dp2px(this, 2), height / 2f, dp2px(this, 4).toFloat(), fillPaint)
        }
        if (remaining > seriousBatteryWarningThreshold) {
            fillPaint.color = colorError
            val sLocal = (seriousBatteryWarningThreshold / 100f) * width
            canvas.drawCircle(sLocal - dp2px(this, 2), height / 2f, dp2px(this, 4).toFloat(), fillPaint)
        }
        // With no time remaining, no shaded box or text is drawn.
        if(timeRemaining == 0) {
            return
        }
        // A label that fits starts at the level position. Otherwise its text is right-aligned to
        // the view edge, and the shaded box spans from the level to the edge.
        if (xReal > width - textWidth) {
            bounds.set(xReal.toInt(), 0, width, height)
            fillPaint.color = colorRect
            canvas.drawRect(bounds, fillPaint)
            // Baseline for vertical centering: height 40 and text height 12 give 40 - 14 = 26.
            canvas.drawText(timeStr, width - textWidth, height.toFloat() - (height - textHeight) / 2, textPaint)
        } else {
            bounds.set(xReal.toInt(), 0, xReal.toInt() + textWidth.toInt(), height)
            fillPaint.color = colorRect
            canvas.drawRect(bounds, fillPaint)
            canvas.drawText(timeStr, xReal, height.toFloat() - (height - textHeight) / 2, textPaint)
        }
    }

    fun setVoltage(remaining: Int) {
        this.remaining = remaining
        postInvalidate()
    }

    /**
     * Registered on attach and removed on detach. An empty list is ignored, so the last drawn
     * values remain.
     */
    private val barringInfoListener = object : IBatteryInfoListener {
        override fun onBatteryInfo(batteryInfos: List<BatteryInfo>) {
            if (batteryInfos.isEmpty()) return

            this@BatteryTimeRemainingView.remaining = batteryInfos[0].remaining
            this@BatteryTimeRemainingView.timeRemaining = batteryInfos[0].timeRemaining
            postInvalidate()
        }
    }

}
