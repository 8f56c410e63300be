/*
 * Draws a vertical bar as a gray track, filled with white from the bottom up in proportion to
 * progress over maxProgress. Touches convert the finger's height above the bottom edge into
 * progress and report it to one registered listener. setProgress and setMax only store the value
 * and redraw, without notifying anyone.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.View

class HEQVerticalSeekBar(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val seekBarPaint = Paint() // 进度条画笔
    private val progressPaint = Paint() // 进度画笔
    private var maxProgress = 100 // 最大进度
    private var progress = 0 // 当前进度
    private var downY: Float = 0f
    private var currentProgressY: Float = 0f
    private var seekBarChangeListener: OnSeekBarChangeListener? = null

    init {
        // 初始化进度条画笔
        seekBarPaint.isAntiAlias = true
        seekBarPaint.style = Paint.Style.FILL
        seekBarPaint.color = Color.GRAY
        // 初始化进度画笔
        progressPaint.isAntiAlias = true
        progressPaint.style = Paint.Style.FILL
        progressPaint.color = Color.WHITE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // 绘制进度条
        canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), seekBarPaint)
        // Converts progress to a fill height. With progress 25, max 100 and height 200 the fill is
        // 50, drawn from y 150 to the bottom.
        currentProgressY = progress.toFloat() / maxProgress * height
        canvas.drawRect(0f, (height - currentProgressY) + 0f, width.toFloat(), height.toFloat(), progressPaint)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (event != null) {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    seekBarChangeListener?.onStartTrackingTouch(this)
                    // 根据点击位置转换为进度
                    var value = height - event.y
                    if(value < 0){
                        value = 0f
                    }else if (value > height){
                        value = height.toFloat()
                    }
                    // Truncates toward zero. Height 200 and y 50 give value 150 and, with max 100,
                    // progress 75.
                    progress = (value * maxProgress / height).toInt()
                    seekBarChangeListener?.onProgressChanged(this, progress, true)
                }
                MotionEvent.ACTION_MOVE -> {
                    // 根据移动位置转换为进度
                    var value = height - event.y - 0f
                    if(value < 0){
                        value = 0f
                    }else if (value > height){
                        value = height.toFloat()
                    }
                    progress = (value * maxProgress /  height).toInt()
                    Log.e("HEQVerticalSeekBar", "onTouchEvent: $progress", )
                    seekBarChangeListener?.onProgressChanged(this,progress,true)
                }
                MotionEvent.ACTION_UP -> {
                    // Only UP ends tracking; every other action falls to the empty branch.
                    seekBarChangeListener?.onStopTrackingTouch(this)
                }
                else -> {
                }
            }
            // 更新View的显示
            postInvalidate()
            // Consuming every non-null event keeps the view receiving the MOVE and UP events that
            // follow DOWN.
            return true
        }
        return super.onTouchEvent(event)
    }

    // 设置进度
    fun setProgress(progress: Int) {
        // Stores the value as given, without clamping to 0..maxProgress and without calling the
        // listener.
        this.progress = progress
        postInvalidate()
    }

    // 获取当前进度
    fun getProgress(): Int {
        return progress
    }

    // 设置最大进度
    fun setMax(max: Int) {
        // The stored progress is not adjusted to the new max.
        maxProgress = max
        postInvalidate()
    }

    // 进度改变时的回调接口
    interface OnSeekBarChangeListener {
        fun onProgressChanged(view: HEQVerticalSeekBar?, progress: Int, fromUser: Boolean)
        fun onStartTrackingTouch(view: HEQVerticalSeekBar?)
        fun onStopTrackingTouch(view: HEQVerticalSeekBar?)
    }

    // 设置进度改变监听
    fun setOnSeekBarChangeListener(listener: OnSeekBarChangeListener) {
        this.seekBarChangeListener = listener
    }
}
