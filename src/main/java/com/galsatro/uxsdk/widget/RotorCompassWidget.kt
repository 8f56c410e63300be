/*
 * Draws a round attitude compass: a translucent disc with dashed rings, a filled segment that
 * moves with roll and pitch, a drone icon turned by yaw, and the yaw in whole degrees at the top.
 * When the phone has both a magnetometer and an accelerometer, it also draws a north marker turned
 * by the phone's own azimuth. Aircraft attitude arrives from HEQSDKModel through setAttitude, and
 * phone heading arrives from sensor callbacks into northAngle; both only update fields and request
 * a redraw. Every drawing step restyles the shared boardPaint before using it.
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

import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.utils.dp2px

import io.reactivex.rxjava3.disposables.Disposable

/**
 *
@Description  旋翼机指南针
 */
class RotorCompassWidget @JvmOverloads constructor(context: Context, attrs: AttributeSet) :
    View(context, attrs),
    SensorEventListener {

    private var attitudeDispose: Disposable? = null

    //内圆
    private var circlePaint = Paint().apply {
        color = Color.GRAY
        isAntiAlias = true
        strokeWidth = 2f
        pathEffect = DashPathEffect(floatArrayOf(5f, 5f), 1f)
        style = Paint.Style.STROKE
    }

    /**
     * The default Paint style is fill, so the open arc from rePath is drawn closed by its chord as
     * a solid segment.
     */
    private var fillPaint = Paint().apply {
        color = Color.parseColor("#700099cc")
        isAntiAlias = true
    }

    private var boardPaint = Paint().apply {
        color = Color.GRAY
        isAntiAlias = true
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    private var fillPath = Path()

    /**
     * scaleBitmap turns this into the 50x50 icon that onDraw centres with its -25 offsets.
     */
    private var uavSource: Bitmap =
        BitmapFactory.decodeResource(resources, R.mipmap.icon_uav_self)
    private var uavBitmap: Bitmap? = null

    private var sensorManager: SensorManager? = null

    /**
     * init replaces this with FloatArray(3), and each sensor reading replaces it with a copy;
     * getRotationMatrix reads the latest of each pair.
     */
    private var accelerometerValues = floatArrayOf()
    private var magneticValues = floatArrayOf()

    // 航向角
    private var yawValue: Float = 0f
    private var rollValue: Float = 0f
    private var pitchValue: Float = 0f

    // 正北角度
    private var northAngle: Float = 0f
    /**
     * Only registerSensor sets this, and only when both sensors exist; it gates the north marker.
     */
    private var sensorEnable = false

    init {
        uavBitmap = scaleBitmap(uavSource)
        //关闭硬件加速
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        accelerometerValues = FloatArray(3)
        magneticValues = FloatArray(3)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        registerSensor()

        // setAttitude posts the invalidate, so a redraw can be requested from whatever thread the
        // stream emits on.
        attitudeDispose = HEQSDKModel.instance.attitudeFlowable
            .doOnError {  }
            .subscribe {
                setAttitude(it.yaw, it.roll, it.pitch)
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        sensorManager?.unregisterListener(this)
        attitudeDispose?.dispose()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        // boardPaint still holds the state left by the last frame, so the backdrop resets it
        // first.
        boardPaint.strokeWidth = 4f
        boardPaint.style = Paint.Style.FILL
        boardPaint.color = Color.parseColor("#80000000")
        canvas.drawCircle(width / 2f, height / 2f, width / 2f, boardPaint)

        //内圆
        canvas.drawCircle(width / 2f, height / 2f, width / 2f / 4, circlePaint)
        //内圆
        canvas.drawCircle(width / 2f, height / 2f, width / 2f / 2, circlePaint)
        //内圆
        canvas.drawCircle(width / 2f, height / 2f, width / 2f * 3 / 4, circlePaint)

        //圆环边框
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.GRAY
        canvas.drawCircle(width / 2f, height / 2f, width / 2f - 4, boardPaint)

        rePath()
        canvas.drawPath(fillPath, fillPaint)

        // Rotating by minus the phone azimuth keeps the marker pointing north as the phone turns;
        // save/restore keeps the rotation off the icon and text drawn next.
        if (sensorEnable) {
            canvas.save()
            canvas.rotate(-northAngle, width / 2f, height / 2f)
            drawNorth(canvas)
            canvas.restore()
        }
        uavBitmap?.let {
            // The icon is 50x50 px, so subtracting 25 puts its centre at the view centre, where
            // drawRotateBitmap spins it.
            drawRotateBitmap(
                canvas, boardPaint, it,
                width / 2f - 25,
                height / 2f - 25
            )
        }
        //绘制角度
        drawCompassNumberText(canvas)
    }

    /**
     * 绘制角度 范围0～360度
     * @param canvas Canvas
     */
    private fun drawCompassNumberText(canvas: Canvas) {

        val bx = width / 2f
        val by = 1.5f * dp2px(8)

        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.WHITE
        boardPaint.strokeWidth = 0.5f * dp2px(1)
        boardPaint.textSize = dp2px(8).toFloat()

        // toInt truncates toward zero, and negative yaw gets 360 added, so -90.7 shows as 270 and
        // 45.9 shows as 45.
        var deg: Int = yawValue.toInt()
        //负角
        if (yawValue < 0) {
            deg += 180
            deg += 180
        }

        val str = deg.toString()
        // Shifts left by a quarter of the text size per character, about half the string width;
        // "270" at 8 dp text moves 6 dp left.
        canvas.drawText(str, bx - str.length.toFloat() * dp2px(8) / 4, by, boardPaint)
    }

    /**
     * 绘制指南针
     * @param canvas Canvas
     */
    private fun drawCompassText(canvas: Canvas) {
        val bx = width / 2f
        val by = height / 2f - width / 2f
        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.WHITE
        boardPaint.textSize = 36f

        var deg: Int = yawValue.toInt()
        //负角
        if (yawValue < 0) {
            deg += 180
            deg += 180
        }

        val str: String = if (0 <= deg && deg < 23 || 338 <= deg && deg < 361) {
            "N$deg"
        } else if (23 <= deg && deg < 68) {
            "NE$deg"
        } else if (68 <= deg && deg < 113) {
            "E$deg"
        } else if (113 <= deg && deg < 158) {
            "ES$deg"
        } else if (158 <= deg && deg < 203) {
            "S$deg"
        } else if (203 <= deg && deg < 248) {
            "WS$deg"
        } else if (248 <= deg && deg < 293) {
            "W$deg"
        } else if (293 <= deg && deg < 338) {
            "WN$deg"
        } else {
            "N0"
        }
        canvas.drawText(
            str,
            bx - str.length * 36 / 4,
            by + 50,
            boardPaint
        )
    }

    /**
     * 画正北点
     * @param canvas Canvas
     */
    private fun drawNorth(canvas: Canvas) {
        val bx = width / 2f
        val by = height / 2f - width / 2f
        val py = by + 10
        val r = 10f
        // This ring uses whatever boardPaint holds here, which in onDraw is the gray 4 px stroke;
        // the black fill is then drawn over its inner part.
        canvas.drawCircle(bx, py, r, boardPaint)
        boardPaint.style = Paint.Style.FILL
        boardPaint.color = Color.BLACK
        canvas.drawCircle(bx, py, r, boardPaint)

        boardPaint.style = Paint.Style.STROKE
        boardPaint.color = Color.GRAY
        boardPaint.strokeWidth = 2f
        // Text size is not set here, so the letter uses the size left by drawCompassNumberText in
        // the previous frame.
        canvas.drawText("N", bx - r / 2, by + 16, boardPaint)
    }

    fun setAttitude(yaw: Float, roll: Float, pitch: Float) {
        yawValue = yaw
        rollValue = roll
        pitchValue = pitch
        postInvalidate()
    }

    private fun rePath() {
        // The segment is centred at rollAngle + 90, and pitch sets its sweep. Roll 0 and pitch 0
        // give start 0 and sweep 180, the lower half, since angles run clockwise from three
        // o'clock. Pitch 1 gives pitchAngle -60, so start 30 and sweep 120. Roll 0.75 adds 45,
        // turning the segment clockwise.
        val rollAngle = rollValue / 1.5f * 90
        val pitchAngle = -pitchValue / 3 * 180
        fillPath.reset()
        // The oval is a square with side equal to the width, centred vertically.
        fillPath.addArc(
            width / 2f - width / 2f,
            height / 2 - width / 2f,
            width / 2 + width / 2f,
            height / 2 + width / 2f,
            rollAngle - pitchAngle / 2,
            pitchAngle + 180
        )
    }

    private fun scaleBitmap(bitmap: Bitmap): Bitmap {
        val width = bitmap.width
        val height = bitmap.height
        val matrix = Matrix()
        // Each axis is scaled separately to exactly 50 px, and the true flag filters while
        // scaling.
        matrix.setScale(50f / width, 50f / height)
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true)
    }


    private fun drawRotateBitmap(
        canvas: Canvas,
        paint: Paint,
        bitmap: Bitmap,
        posX: Float,
        posY: Float
    ) {
        val matrix = Matrix() // 创建操作图片用的 Matrix 对象
        val px: Int = bitmap.width / 2
        val py: Int = bitmap.height / 2
        // Moving the centre to the origin before rotating makes the icon spin in place; the last
        // translate puts its centre at (posX + px, posY + py).
        matrix.postTranslate(-px.toFloat(), -py.toFloat()) //以图片中心为原点
        matrix.postRotate(yawValue) // 围绕原地进行旋转
        matrix.postTranslate((px + posX), (py + posY))
        canvas.drawBitmap(bitmap, matrix, paint)
    }

    private fun registerSensor() {
        // Both sensors must exist before either is registered, so a device lacking one never draws
        // the north marker.
        sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
        var magneticSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD)
        var accelerometerSensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        magneticSensor?.let {
            accelerometerSensor?.let {
                sensorEnable = true
                sensorManager?.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_GAME)
                sensorManager?.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME)
            }
        }
    }

    override fun onSensorChanged(event: SensorEvent?) {
        if (event == null) return
        if (event.sensor.type == Sensor.TYPE_ACCELEROMETER) {
            // The values are cloned because the framework may reuse the event's array across
            // callbacks.
            accelerometerValues = event.values.clone()
        } else if (event.sensor.type == Sensor.TYPE_MAGNETIC_FIELD) {
            magneticValues = event.values.clone()
        }
        val r = FloatArray(9)
        val values = FloatArray(3)
        SensorManager.getRotationMatrix(r, null, accelerometerValues, magneticValues)
        SensorManager.getOrientation(r, values)
        // values[0] is the azimuth in radians; it is stored in degrees.
        northAngle = Math.toDegrees(values[0].toDouble()).toFloat()
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }
}
