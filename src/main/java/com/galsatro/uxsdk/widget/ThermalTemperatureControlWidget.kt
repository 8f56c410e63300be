/*
 * Overlays a thermal camera preview with a touch layer for temperature measurement: a tap picks a
 * single spot and a two-axis drag picks a rectangle, each sent to the camera in normalized 0..1
 * image coordinates. The widget converts between view pixels and image coordinates by assuming the
 * thermal image fills the view's height and is centred horizontally, with side bars left over.
 * Readings come back through the spot or area listener, are converted from Celsius to the current
 * unit, mapped back to pixels and redrawn. Visibility, listener registration and the area menu
 * popup are all driven by three flags (thermal mode, FPV, measure enable), which every visibility
 * change checks together.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

import androidx.constraintlayout.widget.ConstraintLayout

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IThermalSettings
import com.galsatro.drone.camera.bean.DoublePoint2D
import com.galsatro.drone.camera.bean.DoubleRect
import com.galsatro.drone.camera.bean.Resolution
import com.galsatro.drone.camera.bean.ThermalAreaMetersureTemperature
import com.galsatro.drone.camera.bean.ThermalSpotTemperature
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.uxsdk.bean.DoubleCleanScreen
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.ThermalTemperatureMenuPopup
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

import org.greenrobot.eventbus.EventBus

class ThermalTemperatureControlWidget : View {

    /**
     * PRE_AREA_CONTROL is the state while a drag rectangle is being drawn; it becomes AREA_CONTROL
     * on finger release, and the popup's close action resets the mode to UNKNOWN.
     */
    enum class WidgetMode {
        SPOT_CONTROL, PRE_AREA_CONTROL, AREA_CONTROL, UNKNOWN
        // SPOT_CONTROL 精确测温
        // AREA_CONTROL 框选测温
    }

    private var cameraDisplayModeDispose: Disposable? = null
    /**
     * Gates drawing of the spot and min/max markers with their text; the measurement rectangle in
     * area modes is drawn regardless.
     */
    private var drawOSDByAPP = false
    /**
     * True while the dashed outline of the touchable image area is shown after a touch lands in a
     * side bar; validTipsRunnable clears it.
     */
    private var drawValidTipRect = false
    private var enableThermalMode = false

    private var isFPVEnable = false
    private var unitDispose: Disposable? = null

    private val spotPaint = Paint()

    private val temperatureTextPaint = Paint()

    private val areaPaint = Paint()

    private val downPointF = PointF()
    private val dragPointF = PointF()

    private var validRectPaint = Paint()
    private val minTemperatureTextColor = Color.BLUE
    private val maxTemperatureTextColor = Color.RED
    private val spotTemperatureTextColor = Color.parseColor("#25AFA6")
    private val validRectColor = Color.parseColor("#faad14")

    /**
     * Read by onDraw, onTouchEvent, setVisibility and showMenuPopup to decide what to draw, which
     * listener to attach and whether the popup may appear.
     */
    internal var widgetMode = WidgetMode.UNKNOWN

    /**
     * Thermal image size in pixels; the defaults apply until getResolution succeeds in a thermal
     * display mode, and every pixel/normalized conversion depends on the ratio of these two
     * values.
     */
    internal var imageWidth = 640
    internal var imageHeight = 512

    /**
     * Set on ACTION_DOWN to record whether the touch began inside the image; MOVE and UP ignore
     * the gesture when it is false.
     */
    private var isTouchInValidRect = AtomicBoolean(false)
    /**
     * Measurement rectangle in view pixels, not normalized coordinates; it is emptied when
     * switching to spot mode or closing the popup.
     */
    internal var temperatureMeasureRectF = RectF()
    private var temperatureSpotPoint = PointF()
    internal var maxTemperatureSpotPoint = PointF()

    internal var minTemperatureSpotPoint = PointF()

    internal var temperatureUnit = UnitConversionUtil.TemperatureUnitType.CELSIUS

    private var cornerRadius = dp2px(5).toFloat()
    /**
     * Stays NaN until the first reading arrives, so onDraw would print "NaN" plus the unit symbol
     * before then.
     */
    private var spotTemperature = Float.NaN

    internal var maxTemperature = Float.NaN

    internal var minTemperature = Float.NaN

    private var enableTemperatureMeasure = true

    private var TAG = "ThermalTemperatureControlWidget"

    private var validRectF = RectF()

    /**
     * Only the XML inflation constructor exists; paints are configured once here and onDraw
     * recolours spotPaint and temperatureTextPaint before each use.
     */
    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setBackgroundColor(Color.TRANSPARENT)
        spotPaint.isAntiAlias = true
        spotPaint.strokeWidth = 18f
        spotPaint.style = Paint.Style.STROKE
        temperatureTextPaint.isAntiAlias = true
        temperatureTextPaint.strokeWidth = 3f
        temperatureTextPaint.textSize = 36f
        temperatureTextPaint.style = Paint.Style.STROKE
        areaPaint.isAntiAlias = true
        areaPaint.strokeWidth = 3f
        areaPaint.color = spotTemperatureTextColor
        areaPaint.style = Paint.Style.STROKE
        validRectPaint.isAntiAlias = true
        validRectPaint.strokeWidth = 3f
        validRectPaint.color = validRectColor
        validRectPaint.style = Paint.Style.STROKE
        // Dashed outline made of 10 dp dashes with 5 dp gaps, used for the valid-area tip
        // rectangle.
        validRectPaint.pathEffect = DashPathEffect(floatArrayOf(dp2px(10).toFloat(), dp2px(5).toFloat()), 0f)
    }

    /**
     * This setter and setTemperatureMeasureEnable both route through the overridden setVisibility,
     * which checks all three flags again before the view can actually become visible.
     */
    fun setFPVEnable(enable: Boolean) {
        isFPVEnable = enable
        if (enableThermalMode && enable && enableTemperatureMeasure) {
            this.visibility = VISIBLE
        } else this.visibility = GONE
    }

    fun setTemperatureMeasureEnable(enable: Boolean) {
        enableTemperatureMeasure = enable
        if (enableThermalMode && enable && isFPVEnable) {
            this.visibility = VISIBLE
        } else this.visibility = GONE
    }

    /**
     * On the first switch into thermal mode with no mode chosen yet, spot measurement is started
     * at the image centre (0.5, 0.5).
     */
    private fun setThermalModeEnable(enable: Boolean) {
        enableThermalMode = enable
        if (widgetMode == WidgetMode.UNKNOWN && enableThermalMode) {
            widgetMode = WidgetMode.SPOT_CONTROL
            setTemperatureSpotPoint(DoublePoint2D(0.5f, 0.5f))
        }
        if (enableTemperatureMeasure && enable) {
            this.visibility = VISIBLE
        } else this.visibility = GONE
    }

    /**
     * Any visibility other than VISIBLE first dismisses the area menu popup.
     */
    override fun setVisibility(visibility: Int) {
        if (visibility != VISIBLE) {
            temperatureMenuPopup.dismiss()
        }
        // For the G640_T camera type the widget is always forced to GONE and no listeners are
        // touched.
        if (HEQSDKManager.getInstance().getCamera()?.cameraType == CameraType.G640_T) {
            super.setVisibility(GONE)
            return
        }
        // Only with all three flags set does the requested visibility take effect; otherwise both
        // listeners are removed and the view goes GONE whatever was requested.
        if (enableTemperatureMeasure && enableThermalMode && isFPVEnable) {
            if (visibility == VISIBLE) {
                showMenuPopup()
                val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
                // Only the listener that matches the current mode is attached; in UNKNOWN or
                // PRE_AREA_CONTROL neither is added here.
                if (widgetMode == WidgetMode.SPOT_CONTROL) {
                    infraredSetting?.addThermalSpotTemperatureListener(spotTemperatureListener)
                } else if (widgetMode == WidgetMode.AREA_CONTROL) {
                    infraredSetting?.addThermalAreaTemperatureListener(areaTemperatureListener)
                }
                postInvalidate()
            } else {
                val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
                infraredSetting?.removeThermalAreaTemperatureListener(areaTemperatureListener)
                infraredSetting?.removeThermalSpotTemperatureListener(spotTemperatureListener)
            }
            super.setVisibility(visibility)
        } else {
            val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
            infraredSetting?.removeThermalAreaTemperatureListener(areaTemperatureListener)
            infraredSetting?.removeThermalSpotTemperatureListener(spotTemperatureListener)
            super.setVisibility(GONE)
        }
    }

    /**
     * Runs whenever the camera reports a spot reading; it stores the pixel position and the
     * converted value, then schedules a redraw.
     */
    private val spotTemperatureListener = object : IThermalSettings.ThermalSpotTemperatureListener {
        override fun onValue(thermalSpotTemperature: ThermalSpotTemperature) {
            temperatureSpotPoint = fromDoublePoint(thermalSpotTemperature.point)
            // Readings are converted with the unit that is current when they arrive, so a unit
            // change shows only from the next reading onward.
            spotTemperature = when (temperatureUnit) {
                UnitConversionUtil.TemperatureUnitType.KELVIN -> {
                    UnitConversionUtil.celsiusToKelvin(thermalSpotTemperature.value)
                }

                UnitConversionUtil.TemperatureUnitType.FAHRENHEIT -> {
                    UnitConversionUtil.celsiusToFahrenheit(thermalSpotTemperature.value)
                }

                else -> thermalSpotTemperature.value
            }
            postInvalidate()
        }
    }

    /**
     * Stores both the maximum and minimum readings of the area, each with its pixel position,
     * converted like the spot value.
     */
    internal val areaTemperatureListener = object : IThermalSettings.ThermalAreaTemperatureListener {
        override fun onValue(thermalAreaMetersureTemperature: ThermalAreaMetersureTemperature) {
            maxTemperatureSpotPoint = fromDoublePoint(thermalAreaMetersureTemperature.maxTemperaturePoint)
            maxTemperature = when(temperatureUnit){
                UnitConversionUtil.TemperatureUnitType.KELVIN -> {
                    UnitConversionUtil.celsiusToKelvin(thermalAreaMetersureTemperature.maxTemperature)
                }
                UnitConversionUtil.TemperatureUnitType.FAHRENHEIT -> {
                    UnitConversionUtil.celsiusToFahrenheit(thermalAreaMetersureTemperature.maxTemperature)
                }
                else -> thermalAreaMetersureTemperature.maxTemperature
            }
            minTemperatureSpotPoint = fromDoublePoint(thermalAreaMetersureTemperature.minTemperaturePoint)
            minTemperature = when(temperatureUnit){
                UnitConversionUtil.TemperatureUnitType.KELVIN -> {
                    UnitConversionUtil.celsiusToKelvin(thermalAreaMetersureTemperature.minTemperature)
                }
                UnitConversionUtil.TemperatureUnitType.FAHRENHEIT -> {
                    UnitConversionUtil.celsiusToFahrenheit(thermalAreaMetersureTemperature.minTemperature)
                }
                else -> thermalAreaMetersureTemperature.minTemperature
            }
            postInvalidate()
        }
    }

    /**
     * Maps normalized image coordinates to view pixels. With a 640x512 image in a 1000x400 view,
     * the image is 500 px wide with a 250 px offset, so (0.5, 0.5) becomes (500, 200).
     */
    internal fun fromDoublePoint(point2D: DoublePoint2D): PointF {
        val point = PointF()
        val imageLogicWidth = imageWidth.toDouble() / imageHeight * height

        val thermalOffsetX = (width - imageLogicWidth)/2
        point.x = (point2D.x * imageLogicWidth + thermalOffsetX).toFloat()
        point.y = (point2D.y * height).toFloat()
        return point
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Entering a thermal display mode refreshes the image resolution and turns thermal mode
        // on; any other mode turns it off.
        cameraDisplayModeDispose =
            HEQSDKModel.getInstance().cameraDisplayModeFlowable.doOnError {
            }.subscribe {
                if (it == ThermalVideoMode.MajorThermalSubVisible || it == ThermalVideoMode.Thermal) {
                    val camera = HEQSDKManager.getInstance().getCamera()
                    // The resolution arrives asynchronously, so setThermalModeEnable below may run
                    // and convert coordinates with the previous width and height.
                    camera?.settings?.infraredSetting?.getResolution(object :
                        CompletionResultCallback<Resolution, HEQError> {
                        override fun onData(data: Resolution, error: HEQError?) {
                            if (error == null) {
                                imageHeight = data.height
                                imageWidth = data.width
                            }
                        }

                        override fun onError(error: HEQError?) {

                        }
                    })
                    setThermalModeEnable(true)
                } else {
                    setThermalModeEnable(false)
                }
            }
        // Posted so that layoutParams is assigned by the time it runs; the cast throws
        // ClassCastException unless the parent is a ConstraintLayout.
        this.post {
            val layoutParams = this.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.dimensionRatio = "1920:1271.5"
            this.layoutParams = layoutParams
        }
        // The unit is only stored here; onDraw picks it up through the values that the listeners
        // convert later.
        unitDispose = GlobalUnit.temperatureUnitTypeFlowable.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).doOnError {

            }.subscribe {
                temperatureUnit = it
            }
    }

    /**
     * Disposes both subscriptions and detaches both listeners so the camera SDK stops calling this
     * view after it leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraDisplayModeDispose?.dispose()
        unitDispose?.dispose()
        val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
        infraredSetting?.removeThermalAreaTemperatureListener(areaTemperatureListener)
        infraredSetting?.removeThermalSpotTemperatureListener(spotTemperatureListener)
    }

    /**
     * Draw order is the valid-area tip, then the spot marker or the max/min markers, then the area
     * rectangle. Text is placed 8 dp above each marker point.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The outline spans the computed image width across the full view height, excluding the
        // side bars on both sides.
        if (drawValidTipRect) {
            val left = getThermalOffsetX().toFloat()
            validRectF.set(left,0f,width-left,height.toFloat())
            canvas.drawRoundRect(validRectF,cornerRadius,cornerRadius,validRectPaint)
        }
        if (widgetMode == WidgetMode.SPOT_CONTROL && drawOSDByAPP) {
            spotPaint.color = spotTemperatureTextColor
            canvas.drawPoint(temperatureSpotPoint.x, temperatureSpotPoint.y, spotPaint)
            temperatureTextPaint.color = spotTemperatureTextColor
            canvas.drawText(
                spotTemperature.toString()+temperatureUnit.stringSymbol,
                temperatureSpotPoint.x,
                temperatureSpotPoint.y - dp2px(8),
                temperatureTextPaint
            )
        } else if (widgetMode == WidgetMode.AREA_CONTROL || widgetMode == WidgetMode.PRE_AREA_CONTROL) {
            if (drawOSDByAPP) {
                spotPaint.color = maxTemperatureTextColor
                canvas.drawPoint(maxTemperatureSpotPoint.x, maxTemperatureSpotPoint.y, spotPaint)
                temperatureTextPaint.color = maxTemperatureTextColor
                canvas.drawText(
                    maxTemperature.toString()+temperatureUnit.stringSymbol,
                    maxTemperatureSpotPoint.x,
                    maxTemperatureSpotPoint.y - dp2px(8),
                    temperatureTextPaint
                )
                spotPaint.color = minTemperatureTextColor
                canvas.drawPoint(minTemperatureSpotPoint.x, minTemperatureSpotPoint.y, spotPaint)
                temperatureTextPaint.color = minTemperatureTextColor
                canvas.drawText(
                    minTemperature.toString()+temperatureUnit.stringSymbol,
                    minTemperatureSpotPoint.x,
                    minTemperatureSpotPoint.y - dp2px(8),
                    temperatureTextPaint
                )
            }

            // An empty rectangle, such as the one getAreaRect returns for an out-of-image drag,
            // draws nothing visible.
            canvas.drawRect(temperatureMeasureRectF, areaPaint)
        }
    }

    /**
     * Posted 3000 ms after the first out-of-image touch to hide the tip outline again.
     */
    private val validTipsRunnable = Runnable {
        drawValidTipRect = false
        postInvalidate()
    }

    /**
     * Horizontal width of each side bar: (view width − image width scaled to view height) / 2. It
     * goes negative if the scaled image is wider than the view.
     */
    private fun getThermalOffsetX(): Double{
        val imageLogicWidth = imageWidth.toDouble() / imageHeight * height
        return (width - imageLogicWidth)/2
    }

    /**
     * Inverse of fromDoublePoint for a rectangle. Using the 1000x400 example, left 250 gives 0.0
     * and right 750 gives 1.0.
     */
    private fun getDoubleRect(areaRect: RectF): DoubleRect {
        val doubleRect = DoubleRect()
        val imageLogicWidth = imageWidth.toDouble() / imageHeight * height
        val thermalOffsetX = getThermalOffsetX()
        doubleRect.startPoint.x = ((areaRect.left - thermalOffsetX) / imageLogicWidth).toFloat()
        doubleRect.startPoint.y = (areaRect.top / height)
        doubleRect.stopPoint.x = ((areaRect.right - thermalOffsetX) / imageLogicWidth).toFloat()
        doubleRect.stopPoint.y = (areaRect.bottom / height)
        // Only the right edge is clamped to 1. A drag past the right bar would otherwise produce x
        // > 1, while left, top and bottom are not clamped here.
        if (doubleRect.stopPoint.x > 1) {
            doubleRect.stopPoint.x = 1f
        }
        return doubleRect
    }

    /**
     * Inverse of fromDoublePoint: in the 1000x400 example, x 500 gives (500 − 250) / 500 = 0.5.
     */
    private fun getDoublePoint(pointF: PointF): DoublePoint2D {
        val doublePoint = DoublePoint2D()
        val imageLogicWidth = imageWidth.toDouble() / imageHeight * height
        val thermalOffsetX = (width - imageLogicWidth)/2
        doublePoint.x = ((pointF.x - thermalOffsetX) / imageLogicWidth).toFloat()
        doublePoint.y = (pointF.y / height)
        return doublePoint
    }

    /**
     * Builds a normalized pixel rectangle from the down and drag points in either drag direction;
     * if either point lies left of the image it returns an empty rectangle.
     */
    private fun getAreaRect(): RectF {
        val rectF = RectF()
        val thermalOffsetX = getThermalOffsetX()
        if (downPointF.x < thermalOffsetX || dragPointF.x < thermalOffsetX){
            //DragPoint在图像外,不绘制
        }else {
            rectF.set(
                min(dragPointF.x, downPointF.x),
                min(dragPointF.y, downPointF.y),
                max(dragPointF.x, downPointF.x),
                max(dragPointF.y, downPointF.y)
            )
        }
        return rectF
    }

    private fun getThermalValidRect(): RectF{
        val rectF = RectF()
        val thermalOffsetX = getThermalOffsetX().toFloat()
        rectF.set(thermalOffsetX,0f,height.toFloat(),width - thermalOffsetX)
        return rectF
    }

    /**
     * Every non-null event is consumed, so touches never pass through to views underneath.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    downPointF.set(event.x, event.y)
                    dragPointF.set(event.x, event.y)
                    // A touch that starts in either side bar is rejected: the gesture is marked
                    // invalid and the image outline is shown as a hint.
                    if (downPointF.x < getThermalOffsetX() || downPointF.x > width - getThermalOffsetX()){
                        // 越过了热成像的真实宽度,不允许点击
                        isTouchInValidRect.set(false)
                        // The hide runnable is posted only when the tip is not already showing, so
                        // repeated taps inside the 3 s window do not extend it.
                        if (!drawValidTipRect){
                            handler.postDelayed(validTipsRunnable,3000)
                        }
                        drawValidTipRect = true
                        postInvalidate()
                        return true
                    }
                    isTouchInValidRect.set(true)
                }
                MotionEvent.ACTION_MOVE -> {
                    if (!isTouchInValidRect.get()) {
                        return true
                    }
                    dragPointF.set(event.x, event.y)
                    val dx = dragPointF.x - downPointF.x
                    val dy = dragPointF.y - downPointF.y
                    // Both axes must exceed 30 px for area mode to start; a drag with dx 40 and dy
                    // 10 stays a spot tap and is measured at the down point on release.
                    if (abs(dx) > 30 && abs(dy) > 30) {
                        widgetMode = WidgetMode.PRE_AREA_CONTROL
                        val areaRect = getAreaRect()
                        temperatureMeasureRectF.set(areaRect)
                        postInvalidate()
                    }
                }
                MotionEvent.ACTION_UP -> {
                    // A DoubleCleanScreen event is posted on every release, even for rejected
                    // gestures.
                    EventBus.getDefault().post(DoubleCleanScreen())
                    if (!isTouchInValidRect.get()) {
                        downPointF.set(0f, 0f)
                        dragPointF.set(0f, 0f)
                        return true
                    }
                    // A release that never entered PRE_AREA_CONTROL counts as a tap and measures
                    // the spot under the initial down point.
                    if (widgetMode == WidgetMode.UNKNOWN || widgetMode == WidgetMode.SPOT_CONTROL) {
                        setTemperatureSpotPoint(getDoublePoint(downPointF))
                    } else if (widgetMode == WidgetMode.PRE_AREA_CONTROL) {
                        // Completing a drag fixes area mode, sends the rectangle, then places the
                        // menu popup next to it.
                        widgetMode = WidgetMode.AREA_CONTROL
                        setTemperatureArea(getAreaRect())
                        showMenuPopup()
                    }
                    downPointF.set(0f, 0f)
                    dragPointF.set(0f, 0f)
                }
            }
            return true
        }
        return super.onTouchEvent(event)
    }

    /**
     * Switches to spot mode, clears any rectangle, and moves the marker to the last down point
     * until the camera reports its own position. The area listener is replaced by the spot
     * listener before the point is sent.
     */
    private fun setTemperatureSpotPoint(doublePoint: DoublePoint2D) {
        widgetMode = WidgetMode.SPOT_CONTROL
        temperatureSpotPoint.set(downPointF.x,downPointF.y)
        temperatureMeasureRectF.setEmpty()
        postInvalidate()
        // All camera calls are skipped when no camera or infrared setting is available, leaving
        // only the local state change.
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.let {
            it.removeThermalAreaTemperatureListener(areaTemperatureListener)
            it.addThermalSpotTemperatureListener(spotTemperatureListener)
            it.setThermalSpotMetersurePoint(doublePoint, object : CompletionCallback<HEQError> {
                override fun onError(heqError: HEQError?) {

                }
            })
        }

    }

    /**
     * Sends a pixel rectangle as an area measurement and swaps the spot listener for the area
     * listener.
     */
    internal fun setTemperatureArea(areaRect: RectF) {
        val doubleRect = getDoubleRect(areaRect)
        // Whether a rectangle counts as valid is decided by DoubleRect.isValid; an invalid one
        // returns early with no state change.
        if (!doubleRect.isValid()) {
            return
        }
        temperatureMeasureRectF.set(areaRect)
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.let {
            it.removeThermalSpotTemperatureListener(spotTemperatureListener)
            it.addThermalAreaTemperatureListener(areaTemperatureListener)
            it.setThermalRegionMetersureArea(doubleRect, object : CompletionCallback<HEQError> {
                override fun onError(heqError: HEQError?) {
                }
            })
        }
    }

    /**
     * The popup appears only in AREA_CONTROL; it is dismissed and re-shown so its position follows
     * the current rectangle.
     */
    internal fun showMenuPopup() {
        if (widgetMode != WidgetMode.AREA_CONTROL) {
            return
        }
        temperatureMenuPopup.dismiss()
        var x = temperatureMeasureRectF.left.toInt()
        var y = temperatureMeasureRectF.top
        // The popup goes 40 dp above the rectangle, or at its bottom edge when there is no room
        // above. If dp2px(40) were 120 px, a top of 100 gives y 100's bottom edge, while a top of
        // 300 gives 180.
        if (y < dp2px(40)) {
            y = temperatureMeasureRectF.bottom
        } else {
            y -= dp2px(40)
        }
        // If that position would fall within 40 dp of the view's bottom, the popup is moved to a
        // fixed 80 dp from the top.
        if (y > height - dp2px(40)) {
            y = dp2px(80).toFloat()
        }
        temperatureMenuPopup.showAtLocation(this, Gravity.NO_GRAVITY, x, y.toInt())
    }

    /**
     * Created lazily on first use, which can be the first non-visible setVisibility call, since
     * that dismisses it.
     */
    private val temperatureMenuPopup: ThermalTemperatureMenuPopup by lazy {
        val temperatureMenuPopup = ThermalTemperatureMenuPopup(context)
        temperatureMenuPopup.setEvent(object : ThermalTemperatureMenuPopup.Event {
            // Closing clears the rectangle, detaches the area listener, turns the camera's
            // temperature OSD off and resets the mode to UNKNOWN, so the next tap starts spot
            // measurement.
            override fun onClose() {
                temperatureMeasureRectF.setEmpty()
                val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
                infraredSetting?.removeThermalAreaTemperatureListener(areaTemperatureListener)
                infraredSetting?.enableTempOSD(false,null)
                widgetMode = WidgetMode.UNKNOWN
                postInvalidate()
                temperatureMenuPopup.dismiss()
            }

            // Full screen sends a rectangle covering the whole scaled image, side bars excluded,
            // then repositions the popup for the new rectangle.
            override fun onFullScreen() {
                val imageLogicWidth = imageWidth.toDouble() / imageHeight * height
                val thermalOffsetX = (width - imageLogicWidth)/2
                setTemperatureArea(
                    RectF(thermalOffsetX.toFloat(),
                        0f,imageLogicWidth.toFloat() + thermalOffsetX.toFloat() , height.toFloat()
                ))
                postInvalidate()
                showMenuPopup()
            }
        })
        temperatureMenuPopup
    }

}
