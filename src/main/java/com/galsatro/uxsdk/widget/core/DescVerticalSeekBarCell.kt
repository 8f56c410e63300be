/*
 * Builds a row with a title, a description, a value text and an HEQVerticalSeekBar whose range
 * runs from minProgress to maxProgress. The bar itself counts from 0 to maxProgress minus
 * minProgress, so the cell shifts values by minProgress when reading and writing progress. Touch
 * events from the bar reach a caller's SeekBar listener only through an adapter that
 * setOnSeekBarChangeListener attaches. When initWhenConnect is true at attach time, connection
 * states from HEQSDKModel set the enabled state and trigger the subclass hook initData until
 * detach.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.extension.hide
import com.galsatro.uxsdk.extension.show
import io.reactivex.rxjava3.disposables.Disposable

abstract class DescVerticalSeekBarCell @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var disposable: Disposable? = null


    private var mSeekBar: HEQVerticalSeekBar? = null
    private var mSummary: TextView? = null
    private var mValue: TextView? = null
    private var mDesc: TextView? = null
    /**
     * The attributes read in initAttrs go through setCellMaxProgress and setCellMinProgress, which
     * recompute the bar's max.
     */
    var minProgress = 0
    /**
     * These defaults are declared above init so the setters called from initAttrs compute the
     * bar's max from them. Assign through setCellMinProgress or setCellMaxProgress, because
     * writing these properties directly does not update the bar.
     */
    var maxProgress = 100
    private var seekBarListener: SeekBar.OnSeekBarChangeListener? = null
    /**
     * Read only in onAttachedToWindow, so a change takes effect on the next attach and does not
     * affect an existing subscription.
     */
    var initWhenConnect = true

    init {
        initView()
        initAttrs()
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // With initWhenConnect false, no subscription is made and initData is never called from
        // here.
        if(initWhenConnect){
            disposable = HEQSDKModel.getInstance().flightConnectFlowable
                .doOnError{
                }
                .subscribe { isConnect ->
                    this.isEnabled = isConnect
                    initData()
                }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    abstract fun initData()

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.uxsdk_vertical_seekbar_desc_layout, this, true)
        mSeekBar = findViewById(R.id.seek_bar)
        mSummary = findViewById(R.id.title)
        mDesc = findViewById(R.id.hint_desc)
        mValue = findViewById(R.id.value)
    }


    fun initAttrs() {
        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DescSeekBarCell, defStyleAttr, 0)

        if(a.hasValue(R.styleable.DescSeekBarCell_cell_title)){
            mSummary?.show()
            mSummary?.setText(a.getString(R.styleable.DescSeekBarCell_cell_title))
        }else{
            mSummary?.hide()
        }

        if(a.hasValue(R.styleable.DescSeekBarCell_cell_desc)){
            mDesc?.show()
            mDesc?.setText(a.getString(R.styleable.DescSeekBarCell_cell_desc))
        }else{
            mDesc?.hide()
        }

        if(a.hasValue(R.styleable.DescSeekBarCell_cell_enable)){
            val enabled =  a.getBoolean(R.styleable.DescSeekBarCell_cell_enable,true)
            mSeekBar?.isEnabled = enabled
        }

        if(a.hasValue(R.styleable.DescSeekBarCell_cell_max_progress)){
            // Max is applied before min. With values 100 and 20, the bar first gets max 100, then
            // 80.
            setCellMaxProgress(a.getInt(R.styleable.DescSeekBarCell_cell_max_progress,100))
        }
        if(a.hasValue(R.styleable.DescSeekBarCell_cell_min_progress)){
            setCellMinProgress(a.getInt(R.styleable.DescSeekBarCell_cell_min_progress,0))
        }
        a.recycle()
    }

    open fun setCellTitle(summaryText: String){
        val isUnified =  mSummary!=null && mSummary!!.text.equals(summaryText)
        if(!isUnified){
            mSummary?.show()
            mSummary?.text = summaryText
        }
    }

    open fun setCellTitle(summaryTextId: Int){
        mSummary?.show()
        mSummary?.setText(summaryTextId)
    }

    open fun getCellTitle():TextView?{
        return mSummary
    }

    open fun setCellDesc(descTextId: Int){
        mDesc?.show()
        mDesc?.setText(descTextId)
    }


    open fun setCellDesc(descText: String){
        val isUnified = mDesc != null && mDesc?.text != null && mDesc?.text == descText
        if(!isUnified){
            mDesc?.show()
            mDesc?.text = descText
        }

    }

    open fun getCellDesc():TextView?{
        return mDesc
    }

    /**
     * Either setter recomputes the bar's max as maxProgress minus minProgress. For min 20 and max
     * 100 the bar's max is 80.
     */
    fun setCellMinProgress(progress: Int){
        minProgress = progress
        mSeekBar?.setMax(maxProgress  - minProgress)
    }
    fun getCellMinProgress():Int{
        return minProgress
    }

    fun setCellMaxProgress(progress: Int){
        maxProgress = progress
        mSeekBar?.setMax(maxProgress  - minProgress)
    }

    fun getCellMaxProgress():Int{
        return maxProgress
    }


    // The seek bar itself starts at 0, so its progress is offset by minProgress
    fun setCellProgress(progress: Int){
        // Example: with minProgress 20, setCellProgress(50) puts the bar at 30.
        mSeekBar?.setProgress(progress - minProgress)
    }

    fun getCellProgress():Int{
        // A missing bar counts as progress 0, so the result is then minProgress. Bar progress 30
        // with min 20 gives 50.
        return minProgress + (mSeekBar?.getProgress()?:0)
    }

    /** Property form of getCellProgress/setCellProgress, under its own JVM name. */
    var cellProgress: Int
        /**
         * Explicit JVM names are needed because the default accessor names getCellProgress and
         * setCellProgress would clash with the functions above.
         */
        @JvmName("cellProgressValue") get() = getCellProgress()
        @JvmName("cellProgressValue") set(value) = setCellProgress(value)

    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener){
        seekBarListener = listener
        // Attaches the adapter below to the bar. Until this is called, the bar has no listener and
        // touches reach no caller.
        mSeekBar?.setOnSeekBarChangeListener(vsbChangeListener)
    }

    fun setValue(value: String) {
        mValue?.let {
            it.text = value
        }
    }


    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        mSeekBar?.setEnabled(enable)
    }

    /**
     * Forwards each bar event with a null view. It passes the bar's own progress, which starts at
     * 0 and is not shifted by minProgress.
     */
    private var vsbChangeListener = object: HEQVerticalSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(view: HEQVerticalSeekBar?, progress: Int, fromUser: Boolean) {
            seekBarListener?.onProgressChanged(null, progress, fromUser)
        }

        override fun onStartTrackingTouch(view: HEQVerticalSeekBar?) {
            seekBarListener?.onStartTrackingTouch(null)
        }

        override fun onStopTrackingTouch(view: HEQVerticalSeekBar?) {
            seekBarListener?.onStopTrackingTouch(null)
        }
    }

}
