/*
 * Draws a translucent white composition grid across the whole view, chosen through setType, which
 * triggers a redraw. Line positions come from the view's current size at draw time.
 * adjustDimensions resizes the view to match the video area.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * Measured in dp and turned into pixels through the display density when the paint is built.
 */
private const val DEFAULT_LINE_WIDTH = 1

private const val DEFAULT_NUM_LINES = 4

private const val DISABLED = 0

/**
 * Composition grid over the video: none, parallel lines (DEFAULT_NUM_LINES in all, half of them
 * vertical, which splits the picture in thirds), or the same with both diagonals.
 */
class GridLineView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {

    enum class GridLineType(private val value: Int) {
        NONE(DISABLED), PARALLEL(1), PARALLEL_DIAGONAL(2);

        fun value() = value

        companion object {
            @JvmStatic
            fun find(value: Int) = values().firstOrNull { it.value == value } ?: NONE
        }
    }

    private var type = GridLineType.NONE
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // White with an alpha of 0x99, which is 153 out of 255.
        color = Color.parseColor("#99FFFFFF")
        strokeWidth = DEFAULT_LINE_WIDTH * resources.displayMetrics.density
    }

    fun setType(type: GridLineType) {
        this.type = type
        invalidate()
    }

    /** Sizes the grid area to [width] x [height] pixels. */
    fun adjustDimensions(width: Int, height: Int) {
        // The view keeps its existing layout params if it has any and creates new ones otherwise;
        // assigning them requests a new layout.
        layoutParams = (layoutParams ?: ViewGroup.LayoutParams(width, height)).also {
            it.width = width
            it.height = height
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (type == GridLineType.NONE) return
        // With 4 lines this gives 2 per axis at 1/3 and 2/3 of each side, so a view 900 wide gets
        // vertical lines at x = 300 and x = 600.
        val perAxis = DEFAULT_NUM_LINES / 2
        val w = width.toFloat()
        val h = height.toFloat()
        for (i in 1..perAxis) {
            val x = w * i / (perAxis + 1)
            val y = h * i / (perAxis + 1)
            canvas.drawLine(x, 0f, x, h, paint)
            canvas.drawLine(0f, y, w, y, paint)
        }
        // The diagonals run corner to corner and cross at the centre.
        if (type == GridLineType.PARALLEL_DIAGONAL) {
            canvas.drawLine(0f, 0f, w, h, paint)
            canvas.drawLine(w, 0f, 0f, h, paint)
        }
    }
}
