/*
 * A full-screen transparent overlay that turns touch gestures into drone commands. In
 * MOVE_CONTROL, a held drag repeatedly sends gimbal speed rotations. In ZOOM_CONTROL, a pinch
 * sends camera zoom. In TRACK_CONTROL, a drawn box or a tap starts camera tracking, and detected
 * and tracked targets are drawn. onTouchEvent switches widgetMode and posts delayed runnables on
 * the view's handler. IntervalRunnable, onDraw and the lifecycle and track callbacks all read that
 * mode and the shared down/drag points. Every gesture end resets the points and, outside tracking,
 * sends a default Rotation and drops back to UNKNOWN.
 */
package com.galsatro.uxsdk.widget

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.os.Bundle
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.View
import android.view.WindowManager

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ITrackSettings
import com.galsatro.drone.camera.bean.TrackTarget
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.gimbal.Rotation
import com.galsatro.drone.gimbal.enums.RotationMode
import com.galsatro.uxsdk.bean.DoubleCleanScreen
import com.galsatro.uxsdk.extension.ViewExtensions
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.disposables.Disposable

import org.greenrobot.eventbus.EventBus

import kotlin.math.abs
import kotlin.math.atan2
import kotlin.math.max
import kotlin.math.min

/**
 * 类阐述：模拟控制组件
 */
class SimulateControlWidget(context: Context, attributeSet: AttributeSet) : View(context, attributeSet) {

    /**
     * Set during ACTION_MOVE once the drag passes TRACK_THRESHOLD on both axes. On lift in track
     * mode it picks a drawn-box track over a tap track, and it is reset to false at the end of
     * every gesture.
     */
    private var isTracking = false
    /**
     * Disposed before each new move loop and when any activity pauses.
     */
    private var moveControlDisposable: Disposable? = null

    /**
     * Set true on a single-finger down, then cleared by a second pointer or by runnable 500 ms
     * later.
     */
    private var trackPrepare = false
    /**
     * Latest tracked box in the frame's 0..1 fractions. It holds a value only while the SDK
     * reports Tracking, and drawTracking clears it after one draw.
     */
    private var trackingRectF: RectF? = null
    private val pointPaint: Paint = Paint()
    private val trackPaint: Paint = Paint()
    private val pointBallPaint: Paint = Paint()
    /**
     * Raw screen coordinates where the current gesture began. It is set to (0, 0) at gesture end,
     * which onDraw treats as no gesture.
     */
    private val downPointF: PointF = PointF()
    /**
     * Latest raw finger position. It starts equal to downPointF, so a zero offset means the finger
     * has not moved.
     */
    private val dragPointF: PointF = PointF()
    private val targetPaint: Paint = Paint()

    /**
     * 模式
     */
    enum class WidgetMode {
        // UNKNOWN draws nothing and is the resting state after any non-tracking gesture.
        // TRACK_CONTROL is the only mode that survives a lift.
        MOVE_CONTROL, ZOOM_CONTROL, TRACK_CONTROL, UNKNOWN
    }

    /**
     * Written by setWidgetModel, by the long-press runnable, by a second pointer and on lift.
     * IntervalRunnable and onDraw read it each time they run, so changing it stops the move loop
     * and changes what is drawn.
     */
    private var widgetMode: WidgetMode = WidgetMode.UNKNOWN

    /**
     * Read once at construction; it is null when the SDK has no camera at that moment.
     */
    private val cameraMode: CameraType?

    /**
     * 长按时间
     */
    private val LONG_PRESS_TIME = 500L

    /**
     * 间隔时间
     */
    private val Interval_Time = 200L

    /**
     * 最大速度
     */
    private val maxYawSpeed = 500f
    /**
     * Each axis speed is a fraction of these, from -1 to 1, times 500.
     */
    private val maxPitchSpeed = 500f

    /**
     * 最大缩放比例
     */
    internal var maxZoomRate = 4f

    /**
     * 圆点半径
     */
    private val pointRadius = 42f

    /**
     * 方向指示箭头半径
     */
    private val arrowRadius = 24f

    /**
     * 圆角矩形
     */
    private var cornerRadius = dp2px(5)

    /**
     * 缩放系数
     */
    internal var scaleFactor = 1f
    /**
     * Last zoom value sent to the camera. It lets onScale skip calls when clamping leaves the
     * factor unchanged. Both values persist across gestures, so a new pinch continues from the
     * previous zoom.
     */
    internal var lastScaleFactor = 1f

    /**
     * Replaced wholesale by each target callback and emptied by drawTarget after each draw.
     */
    private var targetList = mutableListOf<TrackTarget>()

    /**
     * Runs LONG_PRESS_TIME after a single-finger down outside track mode. It checks the offset
     * only at that moment: if the finger is within 20 px of the down point on both axes, nothing
     * happens and no move loop starts for this gesture. A 25 px drag on either axis enters
     * MOVE_CONTROL.
     */
    private val longPressRunnable = Runnable {
        val dragX = downPointF.x - dragPointF.x
        val dragY = downPointF.y - dragPointF.y
        if (abs(dragX) < 20f && abs(dragY) < 20f) {
            return@Runnable
        }
        widgetMode = WidgetMode.MOVE_CONTROL
        subscribeMoveControl()
    }

    /**
     * Created on first use, which is the first second-finger down. It is fed only pointer-down and
     * move events while in ZOOM_CONTROL.
     */
    private val scaleGestureDetector: ScaleGestureDetector by lazy {
        ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
            override fun onScale(detector: ScaleGestureDetector): Boolean {
                scaleFactor *= detector.scaleFactor
                // Clamped to the range 1..maxZoomRate. For example, 3 × 1.5 = 4.5 becomes 4, and a
                // further spread leaves it at 4, so no zoom call is repeated.
                scaleFactor = max(1f, min(scaleFactor, maxZoomRate))
                Log.e("TAG", "onScale: $scaleFactor" )
                if (scaleFactor != lastScaleFactor) {
                    lastScaleFactor = scaleFactor
                    HEQSDKManager.getInstance().getCamera()?.control?.zoom(scaleFactor.toDouble(),object :CompletionResultCallback<Double, HEQError>{
                        override fun onData(data: Double, error: HEQError?) {
                        }

                        override fun onError(error: HEQError?) {
                        }
                    })
                }
                return true
            }
        })
    }

    /**
     * Set on down and replaced with (0, 0) by runnable.
     */
    private var touchPoint = PointF()

    private val LONG_TOUCH_TIME = 500L

    /**
     * activity 生命周期调用
     */
    private val callbackLifecycle = object : Application.ActivityLifecycleCallbacks {
        // Registered on the SDK's application, so a pause of any activity ends a move or zoom
        // gesture. It cancels the pending long press and sends the same default Rotation that ends
        // a gesture on lift.
        override fun onActivityPaused(activity: Activity) {
            moveControlDisposable?.dispose()
            handler.removeCallbacks(longPressRunnable)
            // An active track is left running, and the mode is kept, across a pause.
            if (widgetMode != WidgetMode.TRACK_CONTROL) {
                HEQSDKManager.getInstance().gimbal?.rotate(Rotation(), object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {}
                })
                widgetMode = WidgetMode.UNKNOWN
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityStarted(activity: Activity) {
        }

        override fun onActivityStopped(activity: Activity) {
        }
    }

    /**
     * 检测目标监听
     */
    private val targetCallBack = object : ITrackSettings.TargetCallBack {
        // May arrive off the UI thread, hence postInvalidate; the list is only drawn on the next
        // frame.
        override fun onTarget(list: List<TrackTarget>) {
            targetList.clear()
            targetList.addAll(list)
            postInvalidate()
        }
    }


    /**
     * 追踪监听
     */
    private val trackCallBack = object : ITrackSettings.TrackCallBack {
        // Any status other than Tracking clears the box, so a lost target disappears on the next
        // redraw.
        override fun onTrack(status: ITrackSettings.TrackStatus, rectF: RectF) {
            trackingRectF = if (status == ITrackSettings.TrackStatus.Tracking) {
                rectF
            } else {
                null
            }
            postInvalidate()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Must be balanced by the unregister in onDetachedFromWindow, or the callback outlives the
        // view.
        HEQSDKManager.getInstance().application.registerActivityLifecycleCallbacks(callbackLifecycle)
        // Covers a mode set before attach; setWidgetModel handles changes after attach.
        if (widgetMode == WidgetMode.TRACK_CONTROL) {
            val settings = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
            settings?.addTargetCallBack(targetCallBack)
            settings?.addTrackCallBack(trackCallBack)
        }
    }

    /**
     * Track callbacks are removed regardless of mode, so no SDK callback reaches a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        HEQSDKManager.getInstance().application.unregisterActivityLifecycleCallbacks(callbackLifecycle)
        val settings = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        settings?.removeTargetCallBack(targetCallBack)
        settings?.removeTrackCallBack(trackCallBack)
    }

    /**
     * Posted LONG_TOUCH_TIME after each down; it resets the touch point and cancels trackPrepare.
     */
    private val runnable = Runnable {
        trackPrepare = false
        touchPoint = PointF()
        postInvalidate()
    }

    /**
     * Returns the full display size in pixels, unlike the view's own width and height used
     * elsewhere, and it is queried on every call.
     */
    private fun getWidth(mContext: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.widthPixels
    }

    private fun getHeight(mContext: Context): Int {
        val outMetrics = DisplayMetrics()
        val wm = mContext.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        wm.defaultDisplay.getMetrics(outMetrics)
        return outMetrics.heightPixels
    }

    init {
        cameraMode = HEQSDKManager.getInstance().getCamera()?.cameraType
        cornerRadius = dp2px(5)
        setBackgroundColor(Color.TRANSPARENT)
        // pointPaint, pointBallPaint, trackPaint and targetPaint are fixed here; trackPaint
        // outlines the tracked box and the drag box, and targetPaint outlines detections in red.
        pointPaint.color = ViewExtensions.getColor(this, com.galsatro.uxsdk.R.color.color_primary)
        pointPaint.isAntiAlias = true
        pointPaint.strokeWidth = 3f
        pointPaint.style = Paint.Style.STROKE

        pointBallPaint.color = Color.parseColor("#A025AFA6")
        pointBallPaint.style = Paint.Style.FILL
        pointBallPaint.isAntiAlias = true
        pointBallPaint.strokeWidth = 10f

        trackPaint.color = ViewExtensions.getColor(this, com.galsatro.uxsdk.R.color.color_primary)
        trackPaint.isAntiAlias = true
        trackPaint.strokeWidth = 6f
        trackPaint.style = Paint.Style.STROKE

        targetPaint.color = Color.parseColor("#FF0000")
        targetPaint.isAntiAlias = true
        targetPaint.strokeWidth = 6f
        targetPaint.style = Paint.Style.STROKE
    }

    /**
     * Also attaches or detaches the target and track callbacks, so callers switch modes through
     * this method rather than writing the field.
     */
    fun setWidgetModel(widgetMode: WidgetMode) {
        this.widgetMode = widgetMode
        val settings = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        if (widgetMode == WidgetMode.TRACK_CONTROL) {
            settings?.addTargetCallBack(targetCallBack)
            settings?.addTrackCallBack(trackCallBack)
        } else {
            settings?.removeTargetCallBack(targetCallBack)
            settings?.removeTrackCallBack(trackCallBack)
        }
        postInvalidate()

    }


    /**
     * 释放云台移动控制订阅
     */
    private fun subscribeMoveControl() {
        moveControlDisposable?.dispose()
        moveControlDisposable = null
        // Posts the first IntervalRunnable immediately; it reposts itself every 200 ms until
        // widgetMode leaves MOVE_CONTROL.
        handler.post(IntervalRunnable())
    }

    /**
     * 计算两个点之间的角度
     */
    private fun angleBetweenTwoPoints(from: PointF, to: PointF): Double {
        // atan2(dx, dy) is converted from radians to degrees and subtracted from 180, so the
        // result lies in [0, 360). For example, dragging straight up gives 0, right 90, down 180
        // and left 270.
        return 180 - atan2((to.x - from.x).toDouble(), (to.y - from.y).toDouble()) * 57.29577951308232
    }

    /**
     * 绘制检测目标
     */
    private fun drawTarget(canvas: Canvas) {
        val screenWidth = getWidth(context)
        val screenHeight = getHeight(context)
        // Ratio of the display's aspect to 1.7777778. For a 2400×1080 display this gives 2.2222 /
        // 1.7777778 = 1.25.
        val deviceWide = screenWidth.toDouble() / screenHeight / 1.7777778f
        // Horizontal offset that centres the scaled frame. With deviceWide 1.25 and a view width
        // of 2400 it is -0.125 × 2400 = -300 px.
        val paddingDeviceWidth: Double = ((1 - deviceWide) * width / 2).toDouble()
        for (detect in targetList) {
            val normalizeRect = detect.rectF
            val rect = RectF()
            // x is scaled by the view width and deviceWide, then shifted; y uses the view height
            // only. With the numbers above, left 0.5 maps to 0.5 × 2400 × 1.25 - 300 = 1200 px.
            rect.left = (normalizeRect.left * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
            rect.top = normalizeRect.top * height
            rect.right = (normalizeRect.right * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
            rect.bottom = normalizeRect.bottom * height
            canvas.drawRect(rect, targetPaint)
        }
        // Targets are drawn for a single frame; the next onTarget refills the list.
        targetList.clear()
    }

    private fun drawTracking(canvas: Canvas) {
        val screenWidth = getWidth(context)
        val screenHeight = getHeight(context)
        val deviceWide = screenWidth.toDouble() / screenHeight / 1.7777778f
        val paddingDeviceWidth: Double = ((1 - deviceWide) * width / 2).toDouble()
        if (trackingRectF != null) {
            val normalizeRect = trackingRectF
            val rect = RectF()
            rect.left = (normalizeRect!!.left * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
            rect.top = normalizeRect.top * height
            rect.right = (normalizeRect.right * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
            rect.bottom = normalizeRect.bottom * height
            canvas.drawRect(rect, trackPaint)
        }
        // Like targets, the tracked box is drawn once per update from trackCallBack.
        trackingRectF = null
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // UNKNOWN, MOVE_CONTROL and ZOOM_CONTROL draw nothing; only track mode has overlays.
        if (widgetMode == WidgetMode.UNKNOWN) {
            return
        }
        if (widgetMode == WidgetMode.TRACK_CONTROL) {
            drawTarget(canvas)
            drawTracking(canvas)
            // All four coordinates must be positive, so the (0, 0) reset at gesture end hides the
            // drag box. A touch exactly on the screen's top or left edge also hides it.
            if (downPointF.x > 0 && downPointF.y > 0 && dragPointF.x > 0 && dragPointF.y > 0) {
                val minX = min(downPointF.x, dragPointF.x)
                val maxX = max(downPointF.x, dragPointF.x)
                val minY = min(downPointF.y, dragPointF.y)
                val maxY = max(downPointF.y, dragPointF.y)
                canvas.drawRoundRect(minX, minY, maxX, maxY, cornerRadius.toFloat(), cornerRadius.toFloat(), trackPaint)
            }
        }

    }

    /**
     * 拖动框选追踪阈值
     */
    private val TRACK_THRESHOLD = 30f

    /**
     * Returns true for every non-null event, so this view consumes the whole gesture; a null event
     * returns false.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        event?.let {
            when (it.actionMasked) {
                MotionEvent.ACTION_DOWN -> if (event.pointerCount == 1) {
                    // Track mode never schedules the long press, so dragging there draws a box
                    // instead of moving the gimbal.
                    if (widgetMode != WidgetMode.TRACK_CONTROL) {
                        handler.postDelayed(longPressRunnable, LONG_PRESS_TIME)
                    }
                    downPointF.set(event.rawX, event.rawY)
                    dragPointF.set(event.rawX, event.rawY)
                    touchPoint.set(event.rawX, event.rawY)
                    trackPrepare = true
                    // This is scheduled even in track mode and is never removed by later events.
                    handler.postDelayed(runnable, LONG_TOUCH_TIME)
                }
                MotionEvent.ACTION_POINTER_DOWN -> {
                    val pointerCount = event.pointerCount
                    trackPrepare = false
                    handler.removeCallbacks(longPressRunnable)
                    if (pointerCount == 2) {
                        // A second finger switches to zoom from any mode, including TRACK_CONTROL,
                        // which the lift then turns into UNKNOWN.
                        widgetMode = WidgetMode.ZOOM_CONTROL
                        scaleGestureDetector.onTouchEvent(event)

                    }
                }
                MotionEvent.ACTION_MOVE -> {
                    // During zoom the finger positions are not recorded, so no drag box is drawn.
                    if (widgetMode == WidgetMode.ZOOM_CONTROL) {
                        scaleGestureDetector.onTouchEvent(event)
                        return true
                    }
                    dragPointF.set(event.rawX, event.rawY)
                    postInvalidate()
                    // Both axes must exceed 30 px: a purely horizontal 100 px drag still counts as
                    // a tap on lift.
                    if (abs(downPointF.x - dragPointF.x) > TRACK_THRESHOLD && abs(downPointF.y - dragPointF.y) > TRACK_THRESHOLD) {
                        isTracking = true
                    }

                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // A cancelled gesture ends as a lift does, without the click or the track start.
                    val lifted = it.actionMasked == MotionEvent.ACTION_UP
                    // The click and the EventBus DoubleCleanScreen post happen for every lift,
                    // whatever the mode.
                    if (lifted) callOnClick()
                    handler.removeCallbacks(longPressRunnable)
                    if (lifted) EventBus.getDefault().post(DoubleCleanScreen())
                    // Ends move and zoom gestures by sending a default Rotation and leaving the
                    // mode at UNKNOWN, so IntervalRunnable stops at its next run.
                    if (widgetMode != WidgetMode.TRACK_CONTROL) {
                        HEQSDKManager.getInstance().gimbal?.rotate(
                            Rotation(),
                            object : CompletionCallback<HEQError> {
                                override fun onError(error: HEQError?) {}
                            })
                        widgetMode = WidgetMode.UNKNOWN
                    } else if (lifted) {
                        if (isTracking) {
                            // The box is the min/max of the two raw points divided by the view
                            // size, so a drag from either corner gives the same rect.
                            val trackRect: RectF = RectF(
                                min(downPointF.x / width, dragPointF.x / width),
                                /* top = */
                                min(downPointF.y / height, dragPointF.y / height),
                                /* right = */
                                max(downPointF.x / width, dragPointF.x / width),
                                /* bottom = */
                                max(downPointF.y / height, dragPointF.y / height)
                            )
                            HEQSDKManager.getInstance()
                                .getCamera()?.settings?.trackSetting
                                ?.startTrack(trackRect, object : CompletionCallback<HEQError> {
                                    override fun onError(error: HEQError?) {}
                                })
                        }else {
                            // A tap or short drag in track mode asks for a track around the down
                            // point instead.
                            autoTarget()
                        }
                    }
                    // Clearing both points hides the drag box and zeroes the offsets that
                    // IntervalRunnable reads.
                    dragPointF.set(0f, 0f)
                    downPointF.set(0f, 0f)
                    isTracking = false
                    postInvalidate()
                }
            }
            return true
        } ?: return false

    }

    /**
     * 检测画定框是否在检测区域内部
     */
    private fun autoTrackDetectObject(): Boolean {
        for (detect in targetList) {
            // The stored target rect is compared directly with the raw touch point, without the
            // mapping used for drawing.
            if (detect.rectF.contains(downPointF.x, downPointF.y)) {
                val trackSetting = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
                val screenWidth = getWidth(context)
                val screenHeight = getHeight(context)
                val deviceWide = screenWidth.toDouble() / screenHeight / 1.7777778f
                // The first matching target is mapped to view pixels as in drawTarget, its track
                // is started and the method returns true; it returns false when no target contains
                // the point.
                val paddingDeviceWidth: Double = ((1 - deviceWide) * width / 2).toDouble()
                val normalizeRect = detect.rectF
                val rect = RectF()
                rect.left = (normalizeRect.left * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
                rect.top = normalizeRect.top * height
                rect.right = (normalizeRect.right * width * deviceWide).toFloat() + paddingDeviceWidth.toFloat()
                rect.bottom = normalizeRect.bottom * height
                trackSetting?.startTrack(rect, object : CompletionCallback<HEQError> {
                    override fun onError(error: HEQError?) {}
                })
                return true
            }
        }
        return false
    }

    private fun autoTarget() {
        val trackSetting = HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        // A square of ±0.03 around the touch, as fractions of the view size. For example, a down
        // point at (540, 300) in a 1080×600 view gives 0.47..0.53 on both axes.
        val trackRect: RectF = RectF(
            /* left = */downPointF.x / width - 0.03f,
            /* top = */downPointF.y / height - 0.03f,
                    /* right = */downPointF.x / width + 0.03f,
                    /* bottom = */downPointF.y / height + 0.03f
                )
        trackSetting?.startTrack(trackRect, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {}
        })

    }


    /**
     * Only movement direction sets the speeds; drag distance beyond zero does not change their
     * size.
     */
    inner class IntervalRunnable : Runnable {
        override fun run() {
            // Mode check that ends the loop; any change of widgetMode stops the reposting.
            if (widgetMode != WidgetMode.MOVE_CONTROL) {
                return
            }
            val xOffset = downPointF.x - dragPointF.x
            val yOffset = downPointF.y - dragPointF.y
            // The offset is zero before the finger moves; the loop then waits another 200 ms
            // without sending a rotation.
            if (xOffset == 0f && yOffset == 0f) {
                handler.postDelayed(this, Interval_Time)
                return
            }

            var yawSpeed = 1f * maxYawSpeed
            var pitchSpeed = 1f * maxPitchSpeed
            val angle = angleBetweenTwoPoints(downPointF, dragPointF)
            // The ranges share their boundary angles, and the first match wins. Examples: angle 45
            // (up-right) gives yaw 250 and pitch 250; 180 (down) gives yaw 0 and pitch -500; 270
            // (left) gives yaw -500 and pitch 0.
            if (angle in 0.0..90.0) {
                yawSpeed = angle.div(90.0).toFloat() * maxYawSpeed
                pitchSpeed = ((90f - angle) / 90f).toFloat() * maxPitchSpeed
            } else if (angle in 90.0..180.0) {
                yawSpeed = ((180f - angle) / 90f).toFloat() * maxYawSpeed
                pitchSpeed = ((90f - angle) / 90f).toFloat() * maxPitchSpeed
            } else if (angle in 180.0..270.0) {
                yawSpeed = ((180f - angle) / 90f).toFloat() * maxYawSpeed
                pitchSpeed = ((angle - 270f) / 90f).toFloat() * maxPitchSpeed
            } else if (angle in 270.0..360.0) {
                yawSpeed = ((angle - 360f) / 90f).toFloat() * maxYawSpeed
                pitchSpeed = ((angle - 270f) / 90f).toFloat() * maxPitchSpeed
            }

            // Speed mode: pitch and yaw are rates, so the gimbal keeps turning between the 200 ms
            // sends.
            val gimbalRotate = Rotation()
            gimbalRotate.rotationMode = RotationMode.SPEED
            gimbalRotate.pitch = pitchSpeed
            gimbalRotate.yaw = yawSpeed
            HEQSDKManager.getInstance().gimbal?.rotate(gimbalRotate, object : CompletionCallback<HEQError> {
                override fun onError(error: HEQError?) {}
            })
            handler.postDelayed(this, Interval_Time)
        }
    }

    /**
     * Has the same clamp-and-dedupe zoom logic as the lazily built detector's listener, without
     * the log line.
     */
    inner class MyScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFactor *= detector.scaleFactor
            scaleFactor = max(1f, min(scaleFactor, maxZoomRate))
            if (scaleFactor != lastScaleFactor) {
                lastScaleFactor = scaleFactor
                HEQSDKManager.getInstance().getCamera()?.control?.zoom(scaleFactor.toDouble(), object : CompletionResultCallback<Double, HEQError> {
                    override fun onData(data: Double, error: HEQError?) {
                    }

                    override fun onError(error: HEQError?) {
                    }
                })
            }
            return true
        }
    }


}
