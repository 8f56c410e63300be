/*
 * Draws a left-anchored green fill whose width is the progress percentage of the view, with a
 * black label centred across the view. It draws the same way as HorizontalProgress: setters store
 * the value and schedule a redraw through postInvalidate, and onDraw resizes the rectangles to the
 * current width and height on each pass.
 */
package com.galsatro.mission.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

class ProgressButton : View {

    private val paintProgress = Paint()
    private val paintText = Paint()
    private val progressRect = Rect(0, 0, 0, 50)
    private val viewRect = Rect(0, 0, 0, 50)

    /**
     * Read as a percentage of the width; values above 100 would reach past the right edge.
     */
    private var progress = 50
    var addNewPointMode = true
    private var text = "Mission in sync"

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        paintProgress.color = Color.GREEN
        paintProgress.isAntiAlias = true
        paintText.color = Color.BLACK
        paintText.isAntiAlias = true
        paintText.textAlign = Paint.Align.CENTER
        paintText.textSize = 36f
    }

    fun setProgress(progress: Int) {
        this.progress = progress
        postInvalidate()
    }

    fun setText(text: String) {
        this.text = text
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: progress 25 on a 600 px view fills to x = 150.
        progressRect.right = (progress / 100.0 * width).toInt()
        progressRect.bottom = height
        viewRect.right = width
        viewRect.bottom = height
        canvas.drawRect(progressRect, paintProgress)
        val fm = paintText.fontMetrics
        // Puts the centre of the text's font box on the vertical middle of the fill rectangle.
        val baseLine = progressRect.centerY() + (fm.bottom - fm.top) / 2 - fm.bottom
        canvas.drawText(text, viewRect.centerX().toFloat(), baseLine, paintText)
    }
}
