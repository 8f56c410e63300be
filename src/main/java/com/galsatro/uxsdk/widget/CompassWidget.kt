/*
 * Draws a round attitude indicator: a dark disk with dashed range rings, a tinted half-disk tilted
 * by roll, an optional pitch image rotated by pitch, an aircraft icon rotated by yaw, and the
 * heading as a number at the top. On attach it subscribes to the attitude flowable of HEQSDKModel,
 * and each emission goes through setAttitude, which stores yaw, roll and pitch and schedules a
 * redraw. Detaching disposes that subscription. onDraw reads the stored fields every frame,
 * treating roll and pitch as radians and yaw as degrees. All drawing steps share boardPaint, so
 * each step resets its style, colour and stroke before use, and the order of the steps matters.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Path
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.util.AttributeSet
import android.view.View

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.extension.isVTOL
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.disposables.Disposable

import kotlin.math.PI

class CompassWidget(context: Context, attrs: AttributeSet) :
    View(context, attrs),
    SensorEventListener {
    private var sensorEnable = false
    private var circlePaint = Paint()

    //构造一个电子罗盘画笔对象
    private var fillPaint = Paint()

    private var boardPaint = Paint()

    private var fillPath = Path()

    /**
     * The source bitmaps are decoded once per view, and the drawn copies are scaled from them.
     */
    private var uavSource = BitmapFactory.decodeResource(resources, R.mipmap.icon_uav_self)

    private var pitchSource = BitmapFactory.decodeResource(resources, R.mipmap.app_fly_pitch)
    /**
     * Scaled to 50x50 px in init; onDraw offsets it by 25 px to centre it on the view.
     */
    private var uavBitmap: Bitmap? = null
    /**
     * Stays null until the first onSizeChanged, and onDraw skips the pitch image while it is null.
     */
    private var pitchBitmap: Bitmap? = null

    private var yawValue = 0f
    private var pitchValue = 0f
    private var rollValue = 0f

    /**
     * Holds the azimuth in radians, as returned in element 0 by SensorManager.getOrientation.
     */
    private var northAngle = 0f

    private var isFixedWing = false
    private var colorBoard = 0
    private var sensorManager: SensorManager? = null
    /**
     * Each sensor event carries only one sensor's readings, so the latest readings of both sensors
     * are kept here and combined in onSensorChanged.
     */
    private var accelerometerValues = FloatArray(3)
    private var magneticValues = FloatArray(3)
    private var attitudeDispose: Disposable? = null

    init {
        uavBitmap = scaleBitmap(uavSource, 50f, 50f)
        // This default only lasts until onAttachedToWindow replaces it with the aircraft type.
        isFixedWing = true
        circlePaint.color = Color.GRAY
        circlePaint.isAntiAlias = true
        circlePaint.strokeWidth = 2f
        circlePaint.pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 1f)
        circlePaint.style = Paint.Style.STROKE
        boardPaint.color = Color.GRAY
        boardPaint.isAntiAlias = true
        boardPaint.strokeWidth = 4f
        boardPaint.style = Paint.Style.STROKE
        fillPaint.color = Color.parseColor("#700099cc")
        fillPaint.isAntiAlias = true
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        colorBoard = Color.parseColor("#80000000")
    }

    fun setIsFixedWing(fixedWing: Boolean) {
        isFixedWing = fixedWing
        // postInvalidate schedules the redraw, so this setter can be called from any thread.
        postInvalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        attitudeDispose = HEQSDKModel.getInstance().attitudeFlowable
            .doOnError {
            }
            .subscribe {
                setAttitude(it.yaw, it.roll, it.pitch)
            }
        // This runs on every attach and overrides any earlier setIsFixedWing value with the
        // aircraft type.
        isFixedWing = isVTOL(HEQSDKManager.getInstance().getModel())
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Fits the pitch image to the view minus 30 px. Because onDraw places it at (15, 15), this
        // leaves a 15-px margin on each side.
        pitchBitmap = scaleBitmap(pitchSource, width - 30f, height - 30f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sensorManager?.unregisterListener(this)
        // After disposal no more setAttitude calls arrive; a later attach creates a new
        // subscription.
        attitudeDispose?.dispose()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // boardPaint is reset here because drawCompassNumberText, the last step of the previous
        // frame, left it white, stroked and thin.
        boardPaint.strokeWidth = 4f
        boardPaint.style = Paint.Style.FILL
        boardPaint.color = colorBoard
        //         绘制电子罗盘边框
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, boardPaint)
        // The dashed rings sit at 1/4, 1/2 and 3/4 of the outer radius; a 200-px-wide view gives
        // radii 25, 50 and 75. All radii come from width, so a non-square view is sized by its
        // width.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f / 4f, circlePaint)
        canvas.drawCircle(width / 2f, height / 2f, width / 2f / 2f, circlePaint)
        canvas.drawCircle(width / 2f, height / 2f, 3 * width / 2f / 4f, circlePaint)
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.GRAY
        // Inset by 4 px to match the 4-px stroke of boardPaint.
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - 4f, boardPaint)
        // The fill path is rebuilt from the current roll and pitch on every frame.
        rePath()

        // 绘制扇形填充区域
        canvas.drawPath(fillPath, fillPaint)
        // Pitch is converted from radians to degrees for rotation; for example, 0.5236 rad turns
        // the image about 30°.
        if (isFixedWing) {
            pitchBitmap?.let {
                drawRotateBitmap(
                    canvas,
                    boardPaint,
                    it,
                    15f,
                    15f,
                    (pitchValue / PI * 180).toFloat()
                )
            }
        }
        uavBitmap?.let {
            // Yaw is passed straight through as degrees. The 50-px icon is placed 25 px up and
            // left of centre, so it turns about the view centre.
            drawRotateBitmap(
                canvas, boardPaint,
                it,
                width / 2f - 25,
                height / 2f - 25,
                yawValue
            )
        }
        drawCompassNumberText(canvas)
    }

    /**
     * Draws the heading as a whole number, mapping negative yaw into the upper half of the circle:
     * -90.4 truncates to -90 and shows 270. Because toInt truncates toward zero, -0.5 becomes 0
     * but still takes the negative branch and shows 360. The x position moves left by a quarter of
     * the text size per character to roughly centre the text.
     */
    private fun drawCompassNumberText(canvas: Canvas) {
        val left = width / 2f
        val top = dp2px(8) * 1.5f
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.WHITE
        boardPaint.strokeWidth = dp2px(1) * 0.5f
        boardPaint.textSize = dp2px(8).toFloat()
        val yaw = yawValue.toInt()
        val shownYaw = if (yawValue >= 0) {
            yaw
        } else {
            180 + (180 + yaw)
        }
        canvas.drawText(
            shownYaw.toString(),
            left - shownYaw.toString().length * dp2px(8) / 4,
            top,
            boardPaint
        )
    }

    private fun drawCompassText(canvas: Canvas) {
        val left = width / 2f
        val top = height / 2f - width / 2f
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.WHITE
        boardPaint.textSize = 36f
        val yaw = yawValue.toInt()
        val result = if (yawValue >= 0) yaw else 180 + (180 + yaw)
        val text = if (result in 0..22) {
            "N$result"
        } else if (result in 23..67) {
            "NE$result"
        } else if (result in 68..112) {
            "E$result"
        } else if (result in 113..157) {
            "ES$result"
        } else if (result in 158..202) {
            "S$result"
        } else if (result in 203..247) {
            "WS$result"
        } else if (result in 248..292) {
            "W$result"
        } else if (result in 293..337) {
            "WN$result"
        } else if (338 <= result && result < 361) {
            "N$result"
        } else {
            "N0"
        }
        canvas.drawText(text, left - text.length * 36 / 4, top + 50, boardPaint)
    }

    private fun drawNorth(canvas: Canvas) {
        val left = width / 2f
        val top = height / 2f - width / 2f
        canvas.drawCircle(left, top + 10, 10f, boardPaint)
        boardPaint.style = Paint.Style.FILL
        boardPaint.color = Color.BLACK
        canvas.drawCircle(left, top + 10, 10f, boardPaint)
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.GRAY
        boardPaint.strokeWidth = 2f
        canvas.drawText("N", left - 5, top + 16, boardPaint)
    }

    /**
     * Called from the attitude subscription; it only stores the values and requests a redraw
     * through postInvalidate.
     */
    private fun setAttitude(yaw: Float, roll: Float, pitch: Float) {
        yawValue = yaw
        rollValue = roll
        pitchValue = pitch
        postInvalidate()
    }

    /**
     * 重新设置扇形路径
     */
    private fun rePath() {
        // Android arc angles are in degrees, start at 3 o'clock and run clockwise. With roll 0 the
        // 180° sweep therefore fills the lower half of the disk. Without isFixedWing, roll 0 and
        // pitch 0.1745 rad (10°) give a start of 5° and a sweep of 170°, which shrinks the fill
        // symmetrically.
        var startAngle = (rollValue / PI * 180).toFloat()
        var sweepAngle = (-pitchValue / PI * 180).toFloat()
        // With isFixedWing the fill is always exactly half the disk, and pitch is shown by the
        // rotated pitch bitmap instead.
        sweepAngle = if (isFixedWing) 0f else sweepAngle
        fillPath.reset()
        // The bounds form a square with the view's width as its side, centred vertically on the
        // view.
        fillPath.addArc(
            width / 2f - width / 2f, height / 2 - width / 2f,
            width / 2 + width / 2f, height / 2 + width / 2f, startAngle - sweepAngle / 2,
            180f + sweepAngle
        )
    }

    /**
     * Scales each axis on its own, so the aspect ratio can change: a 100x80 source scaled to 50x50
     * uses factors 0.5 and 0.625. The filter flag smooths the result, and a new bitmap is
     * returned.
     */
    private fun scaleBitmap(origin: Bitmap, newWidth: Float, newHeight: Float): Bitmap {
        val width = origin.width
        val height = origin.height
        val matrix = Matrix()
        val scaleWidth = newWidth / width
        val scaleHeight = newHeight / height
        matrix.setScale(scaleWidth, scaleHeight)
        return Bitmap.createBitmap(origin, 0, 0, width, height, matrix, true)
    }

    /**
     * Moves the bitmap's centre to the origin, rotates it, then moves the centre to (posX + w/2,
     * posY + h/2). posX and posY are therefore the top-left corner of the unrotated bitmap, and
     * the rotation is about the bitmap's centre.
     */
    private fun drawRotateBitmap(
        canvas: Canvas,
        paint: Paint,
        bmp: Bitmap,
        posX: Float,
        posY: Float,
        rotate: Float
    ) {

        //绘制中心的位置X轴
        val matrix = Matrix()
        val bmpWidth = bmp.width / 2
        val bmpHeight = bmp.height / 2
        matrix.postTranslate(-bmpWidth.toFloat(), -bmpHeight.toFloat())
        matrix.postRotate(rotate)
        matrix.postTranslate(posX + bmpWidth, posY + bmpHeight)
        canvas.drawBitmap(bmp, matrix, paint)
    }

    private fun registerSensor() {
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        val magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        val accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        if (magneticSensor != null && accelerometerSensor != null) {
            sensorEnable = true
            //注册监听函数
            sensorManager?.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME)
            sensorManager?.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return

        // A copy is kept because the framework may reuse the event's array.
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) accelerometerValues = event.values.clone()
        else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) magneticValues = event.values.clone()

        val R = FloatArray(9)
        val SensorValues = FloatArray(3)
        // The latest accelerometer and magnetic readings are combined into a rotation matrix;
        // getOrientation then yields azimuth, pitch and roll in radians.
        SensorManager.getRotationMatrix(R, null, accelerometerValues, magneticValues)
        SensorManager.getOrientation(R, SensorValues)
        northAngle = SensorValues[0]
    }

    override fun onAccuracyChanged(
        sensor: Sensor?,
        accuracy: Int
    ) {
    }
}
