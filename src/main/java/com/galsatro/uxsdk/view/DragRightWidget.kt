/*
 * A slide-to-confirm control: a rounded background track with centered white text, covered by a
 * rounded thumb whose right edge follows the finger. Sizes, paints, text bounds and the arrow
 * bitmap are all set up in onAttachedToWindow, so drawing and touch handling rely on attach having
 * run first. Dragging moves the thumb's right edge. Lifting before the track's end snaps the thumb
 * back, while lifting at the end notifies the OnSlideListener.
 */
package com.galsatro.uxsdk.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px

class DragRightWidget : View {
    private var radius = 0
    private var rightPadding = 0
    /**
     * Minimum thumb width and its resting right edge, in pixels; set on attach.
     */
    private var startWidth = 0
    private var mWidth = 0
    private var mHeight = 0
    private var text: String? = null
    private val mBackgroundPaint = Paint()
    private val mForegroundPaint = Paint()
    private val mImagePaint = Paint()
    private val mTextPaint = Paint()
    private val mBackRect = RectF() //背景区
    private val mForeRect = RectF() //前景区
    private val mTextRect = Rect() //文字区
    /**
     * Decoded on each attach and recycled on detach, and onDraw reads it, so drawing relies on the
     * view being attached.
     */
    private lateinit var bitmap: Bitmap
    private val backGroundColor = Color.parseColor("#C5C5C5")
    private val foregroundColor = Color.parseColor("#25AFA6")

    var listener: OnSlideListener? = null

    /**
     * Only this two-argument constructor exists, so app_text is read from the attribute set passed
     * in.
     */
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        val typedAttrs = context.obtainStyledAttributes(attrs, R.styleable.app_DragRightWidget)
        typedAttrs.run {
            setText(getString(R.styleable.app_DragRightWidget_app_text))
        }
        typedAttrs.recycle()
    }

    /**
     * Before attach the text paint has no text size set, so bounds measured here can be off; this
     * is why onAttachedToWindow measures again.
     */
    private fun setText(text: String?) {
        this.text = text
        text?.let { mTextPaint.getTextBounds(it, 0, it.length, mTextRect) }
        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // These are fixed dp sizes, not the layout's measured size; at density 2 the track is 520
        // px wide and the thumb starts at 96 px.
        mWidth = dp2px(260)
        mHeight = dp2px(48)
        radius = dp2px(24)
        rightPadding = dp2px(11)
        startWidth = dp2px(48)
        mBackRect.run {
            top = 0f
            bottom = mHeight.toFloat()
            left = 0f
            right = mWidth.toFloat()
        }
        mForeRect.run {
            top = 0f
            bottom = mHeight.toFloat()
            left = 0f
            right = startWidth.toFloat()
        }
        bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_drag_right)
        mBackgroundPaint.run {
            color = backGroundColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mForegroundPaint.run {
            color = foregroundColor
            isAntiAlias = true
            style = Paint.Style.FILL
        }
        mImagePaint.run {
            isAntiAlias = true
        }
        mTextPaint.run {
            isAntiAlias = true
            color = Color.WHITE
            textSize = dp2px(15).toFloat()
        }
        // Text must be set by attach time, from the app_text attribute or setHintText, or this
        // throws. Bounds are measured here and again whenever the text changes.
        mTextPaint.getTextBounds(text!!, 0, text!!.length, mTextRect)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    /**
     * Replaces the label and remeasures its bounds through setText.
     */
    fun setHintText(string: String) {
        setText(string)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRoundRect(mBackRect, radius.toFloat(), radius.toFloat(), mBackgroundPaint) // 背景区
        // The label is centered on the view's actual width and height, while the track uses the
        // fixed mWidth and mHeight; the baseline sits half the text height below center.
        text?.apply {
            canvas.drawText(
                    this,
                    ((width / 2) - (mTextRect.width() / 2)).toFloat(),
                    ((height / 2) + (mTextRect.height() / 2)).toFloat(),
                    mTextPaint
            )
        }
        // The thumb is drawn after the text, so it covers more of the label as it grows.
        canvas.drawRoundRect(mForeRect, radius.toFloat(), radius.toFloat(), mForegroundPaint)
        // The arrow sits rightPadding px inside the thumb's right edge and is centered vertically
        // in it.
        canvas.drawBitmap(bitmap, mForeRect.right - bitmap.width - rightPadding, (mForeRect.bottom / 2) - (bitmap.height / 2), mImagePaint)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_MOVE -> {
                // The right edge is the touch x plus rightPadding, clamped to the range startWidth
                // to mWidth; at density 2, x = 510 gives 532, which clamps to 520.
                mForeRect.right = event.x + rightPadding
                when {
                    mForeRect.right > mWidth -> mForeRect.right = mWidth.toFloat()
                    mForeRect.right <= startWidth -> mForeRect.right = startWidth.toFloat()
                    else -> mForeRect.right = event.x + rightPadding
                }
                invalidate()
            }

            MotionEvent.ACTION_UP -> {
                // Releasing short of the track's end snaps the thumb back. At or past the end, the
                // thumb stays full width and the listener is called, and the thumb is not reset.
                if (event.x + rightPadding < mWidth) {
                    mForeRect.right = startWidth.toFloat()
                } else if (event.x + rightPadding >= mWidth) {
                    listener?.onSlided()
                }
                invalidate()
            }
        }
        // Returning true for every event keeps the later MOVE and UP events of the gesture coming
        // to this view.
        return true
    }

    interface OnSlideListener {
        //滑动到终点时回调
        fun onSlided()
    }
}
