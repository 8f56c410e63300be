/*
 * A settings cell that inflates a layout holding a title, a description, a value label and a seek
 * bar, then fills them from XML attributes during construction. The bar works in an offset range:
 * its own max is maxProgress minus minProgress, and the cell progress accessors add or subtract
 * minProgress when converting. While attached, and when initWhenConnect is set, each boolean from
 * the connection flowable enables or disables the cell and then calls the subclass's initData. The
 * subscription is disposed on detach.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.widget.AppCompatSeekBar

import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.extension.ViewExtensions

import io.reactivex.rxjava3.disposables.Disposable

/**
 * Cell封装基类-
 *
 **/
abstract class DescSeekBarCell @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0) :
        LinearLayout(context, attrs, defStyleAttr) {


    /**
     * Filled by initView during construction, so every later access goes through null-safe calls.
     */
    private var mSeekBar: AppCompatSeekBar? = null
    private var mDesc: TextView? = null
    private var mSummary: TextView? = null
    private var disposable: Disposable? = null
    private var mValue: TextView? = null

    /**
     * Called after isEnabled has been updated, once for each connection emission received while
     * attached.
     */
    abstract fun initData()

    /**
     * These are logical bounds, and the bar only holds their difference: with min 10 and max 60,
     * the bar's max is 50.
     */
    var maxProgress: Int = 100
    var minProgress: Int = 0

    /**
     * When false, onAttachedToWindow subscribes to nothing, so this class never calls initData.
     */
    @set:JvmName("initWhenConnect")
    var initWhenConnect: Boolean = true

    fun setInitWhenConnect(initWhenConnect: Boolean) {
        this.initWhenConnect = initWhenConnect
    }

    /**
     * initView must run first, because initAttrs writes into the views it looks up.
     */
    init {
        initView()
        initAttrs()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (initWhenConnect) {
            // Each attach stores a new subscription in the same field, and onDetachedFromWindow
            // disposes it.
            disposable = HEQSDKModel.getInstance()
                    .flightConnectFlowable
                    .doOnError {
                        // errors are ignored
                    }
                    .subscribe {
                        isEnabled = it
                        initData()
                    }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.uxsdk_seekbar_desc_layout, this, true)
        mSeekBar = findViewById<AppCompatSeekBar>(R.id.seek_bar)
        mSummary = findViewById<TextView>(R.id.title)
        mDesc = findViewById<TextView>(R.id.hint_desc)
        mValue = findViewById<TextView>(R.id.value)
    }


    /**
     * A title or description attribute shows its view with that text, and a missing one hides the
     * view. Max is applied before min: with max 80 and min 20, the bar's max becomes 80 and then
     * 60.
     */
    fun initAttrs() {
        val a = context.theme.obtainStyledAttributes(
                attrs,
                R.styleable.DescSeekBarCell,
                defStyleAttr,
                0)
        if (a.hasValue(R.styleable.DescSeekBarCell_cell_title)) {
            mSummary?.let {
                ViewExtensions.show(it)
            }
            mSummary?.text = a.getString(R.styleable.DescSeekBarCell_cell_title)
        } else {
            mSummary?.let {
                ViewExtensions.hide(it)
            }
        }

        if (a.hasValue(R.styleable.DescSeekBarCell_cell_desc)) {
            mDesc?.let {
                ViewExtensions.show(it)
            }
            mDesc?.text = a.getString(R.styleable.DescSeekBarCell_cell_desc)
        } else {
            mDesc?.let {
                ViewExtensions.hide(it)
            }
        }


        if (a.hasValue(R.styleable.DescSeekBarCell_cell_enable)) {
            val enable = a.getBoolean(R.styleable.DescSeekBarCell_cell_enable, false)
            // Only the bar is changed here, not the cell itself.
            mSeekBar?.isEnabled = enable
        }

        // Attributes go through setCellMaxProgress and setCellMinProgress, which recompute the
        // bar range.
        if (a.hasValue(R.styleable.DescSeekBarCell_cell_max_progress)) {
            setCellMaxProgress(a.getInt(R.styleable.DescSeekBarCell_cell_max_progress, 100))
        }

        if (a.hasValue(R.styleable.DescSeekBarCell_cell_min_progress)) {
            setCellMinProgress(a.getInt(R.styleable.DescSeekBarCell_cell_min_progress, 0))
        }
        a.recycle()
    }

    open fun setCellTitle(summaryText: String) {
        // Does nothing when the label already shows this text, so visibility and text are left
        // untouched.
        if (!(mSummary?.text != null && mSummary?.text == summaryText)) {
            mSummary?.let {
                ViewExtensions.show(it)
            }
            mSummary?.text = summaryText
        }
    }

    /**
     * Unlike the String overload, this always shows the label and sets the text.
     */
    open fun setCellTitle(summaryTextId: Int) {
        mSummary?.let {
            ViewExtensions.show(it)
        }
        mSummary?.setText(summaryTextId)
    }

    open fun getCellTitle(): TextView? {
        return this@DescSeekBarCell.mSummary
    }

    open fun setCellDesc(descTextId: Int) {
        mDesc?.let {
            ViewExtensions.show(it)
        }
        mDesc?.setText(descTextId)
    }

    open fun setCellDesc(descText: String) {
        if (!(mDesc?.text != null && mDesc?.text == descText)) {
            mDesc?.let {
                ViewExtensions.show(it)
            }
            mDesc?.text = descText
        }
    }

    open fun getCellDesc(): TextView? {
        return this@DescSeekBarCell.mDesc
    }


    /**
     * Only the bar's max is recomputed and its stored progress stays the same, so the logical
     * progress shifts. A bar at 30 reads 30 with min 0 and 40 with min 10.
     */
    fun setCellMinProgress(progress: Int) {
        minProgress = progress
        mSeekBar?.max = maxProgress-progress
    }

    fun getCellMinProgress(): Int {
        return minProgress
    }

    fun setCellMaxProgress(progress: Int) {
        maxProgress = progress
        mSeekBar?.max = progress-minProgress

    }

    fun getCellMaxProgress(): Int {
        return maxProgress
    }

    /**
     * Converts a logical value to a bar position: 50 with min 10 puts the bar at 40.
     */
    fun setCellProgress(progress: Int) {
        mSeekBar?.progress = progress-minProgress
    }

    fun getCellProgress(): Int {
        // Reports minProgress when the bar is missing.
        return (mSeekBar?.progress ?: 0)+minProgress
    }

    /** Property forms of the cell accessors above and of setValue, under their own JVM names. */
    var cellProgress: Int
        /**
         * The JVM names keep these accessors from clashing with the explicit getCellProgress and
         * setCellProgress methods.
         */
        @JvmName("cellProgressValue") get() = getCellProgress()
        @JvmName("cellProgressValue") set(value) = setCellProgress(value)
    var cellMinProgress: Int
        @JvmName("cellMinProgressValue") get() = getCellMinProgress()
        @JvmName("cellMinProgressValue") set(value) = setCellMinProgress(value)
    var cellMaxProgress: Int
        @JvmName("cellMaxProgressValue") get() = getCellMaxProgress()
        @JvmName("cellMaxProgressValue") set(value) = setCellMaxProgress(value)
    var value: String
        /**
         * Returns an empty string when the value label is missing.
         */
        @JvmName("valueText") get() = mValue?.text?.toString() ?: ""
        @JvmName("valueText") set(value) = setValue(value)

    /**
     * The listener receives the bar's raw position, so add minProgress to get the logical value.
     */
    fun setOnSeekBarChangeListener(listener: SeekBar.OnSeekBarChangeListener) {
        mSeekBar?.setOnSeekBarChangeListener(listener)
    }

    fun setValue(value: String) {
        mValue?.text = value
    }

    /**
     * Passing the state on to the bar means connection updates also turn dragging on or off.
     */
    override fun setEnabled(enable: Boolean) {
        super.setEnabled(enable)
        mSeekBar?.isEnabled = enable
    }


}
