/*
 * Draws a slide-to-confirm track: a grey rounded bar with centred text, covered from the left by a
 * coloured rounded knob that carries an icon and is dragged to the right. onAttachedToWindow sets
 * up the sizes, paints, rectangles and icon bitmap, onTouchEvent moves the knob's right edge, and
 * onDraw paints from those shared rectangles. Releasing at the far end calls listener.onSlided;
 * releasing anywhere earlier snaps the knob back to its start width.
 */
package com.galsatro.mission.dialog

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
import com.galsatro.mission.R
import com.calvafen.mvvmlazy.ext.util.dp2px

class DragRightWidget(context: Context, attrs: AttributeSet) : View(context, attrs) {

    //背景画笔
    private val mBackgroundPaint = Paint()

    //前景画笔
    private val mForegroundPaint = Paint()

    //按钮图片
    private val mImagePaint = Paint()

    //按钮文本
    private val mTextPaint = Paint()

    //控件宽度
    private var mWidth = 0

    //控件高度
    private var mHeight = 0

    //矩形宽度
    private var startWidth = 0

    //图片与边界的padding距离
    private var rightPadding = 0

    //背景矩形
    private val mBackRect = RectF()

    //前景矩形
    private val mForeRect = RectF()

    //文本范围
    private val mTextRect = Rect()

    //按钮图标
    private lateinit var bitmap: Bitmap

    //文本
    private var text: String? = null

    //圆角半径
    private var radius = 0

    //背景色
    private val backGroundColor = Color.parseColor("#C5C5C5")

    //前景色
    private val foregroundColor = context.getColor(R.color.color_primary)


    var listener: OnSlideListener? = null


    /**
     * 设置文本并重绘
     */
    private fun setText(resName: String?) {
        text = resName
        invalidate()
    }

    interface OnSlideListener {
        fun onSlided()
    }

    /**
     * 初始化函数
     */
    init {
        // Takes the first label from the app_text XML attribute, which may be absent and leave
        // text null.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.app_DragRightWidget)
        setText(typedArray.getString(R.styleable.app_DragRightWidget_app_text))
        typedArray.recycle()
    }

    /**
     * Runs on every attach, so attaching again also resets the knob to its start width and decodes
     * the icon again after onDetachedFromWindow recycled it.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The track length is fixed at 260dp rather than read from the measured view; the knob
        // starts 48dp wide with a 24dp radius, so at rest it is a circle.
        mWidth = dp2px(this, 260)
        mHeight = dp2px(this, 48)
        radius = dp2px(this, 24)
        rightPadding = dp2px(this, 11)
        startWidth = dp2px(this, 48)
        mBackRect.top=0f
        mBackRect.bottom= mHeight.toFloat()
        mBackRect.left=0f
        mBackRect.right= mWidth.toFloat()

        mForeRect.top=0f
        mForeRect.bottom= mHeight.toFloat()
        mForeRect.left=0f
        mForeRect.right= startWidth.toFloat()

        bitmap = BitmapFactory.decodeResource(context.resources, R.mipmap.icon_drad_right);

        mBackgroundPaint.color=backGroundColor
        mBackgroundPaint.isAntiAlias=true
        mBackgroundPaint.style= Paint.Style.FILL

        mForegroundPaint.color=foregroundColor
        mForegroundPaint.isAntiAlias=true
        mForegroundPaint.style= Paint.Style.FILL

        mImagePaint.isAntiAlias=true


        mTextPaint.isAntiAlias=true
        mTextPaint.color=Color.WHITE
        mTextPaint.textSize= dp2px(this, 15).toFloat()
        // Bounds measured here are used by onDraw to centre the label; text must be non-null by
        // now, either from the XML attribute or from an earlier setHintText.
        mTextPaint.getTextBounds(text, 0, text!!.length, mTextRect)

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (!bitmap.isRecycled) {
            bitmap.recycle()
        }
    }

    fun setHintText(string: String) {
        setText(string)
        postInvalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The draw order is background, text, knob, icon, so the growing knob covers the label.
        canvas.drawRoundRect(mBackRect, radius.toFloat(),radius.toFloat(), mBackgroundPaint)
        text?.let {
            canvas.drawText(
                it,
                ((this@DragRightWidget.width / 2 - mTextRect.width() / 2).toFloat()),
                ((this@DragRightWidget.height / 2 + mTextRect.height() / 2).toFloat()),
                mTextPaint
            )
        }
        canvas.drawRoundRect(mForeRect, radius.toFloat(), radius.toFloat(),mForegroundPaint)
        // The icon's right edge sits rightPadding inside the knob's right edge and the icon is
        // centred vertically, so it moves with the drag.
        canvas.drawBitmap(
            bitmap,
            (mForeRect.right - bitmap.width - rightPadding),
            mForeRect.bottom / 2 - bitmap.height / 2,
            mImagePaint
        )
    }

    /**
     * Always returns true so the view keeps the whole gesture; ACTION_DOWN changes nothing.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        val action=event?.action
        if(action==MotionEvent.ACTION_MOVE){
            // The knob edge follows the finger plus rightPadding, clamped to startWidth..mWidth;
            // at one pixel per dp, x=100 gives 111, x=20 gives 48 and x=255 gives 260.
            mForeRect.right=event.x+rightPadding
            if (mForeRect.right>mWidth) {
                mForeRect.right= mWidth.toFloat()
            }else if (mForeRect.right<=startWidth){
                mForeRect.right= startWidth.toFloat()
            }else{
                mForeRect.right=event.x+rightPadding
            }
            invalidate()
        }else if(action==MotionEvent.ACTION_UP) {
            // The release uses the same offset: below 260 (x under 249 at one pixel per dp) the
            // knob snaps back; otherwise onSlided fires and the knob stays full.
            if (event.x+rightPadding<mWidth){
                mForeRect.right= startWidth.toFloat()
            }else if (event.x+rightPadding>=mWidth){
                listener?.let { it.onSlided() }
            }
            invalidate()
        }
        return true
    }

}
