/*
 * A labelled single-line input row: construction inflates a layout with a title TextView and an
 * EditText, then applies the title and input type from XML attributes. Callers push text in with
 * setValue and read it back with getValue. A registered OnValueChangeListener receives the typed
 * text only when the keyboard's editor action fires, not on each keystroke, and the soft keyboard
 * is hidden before it is called. initView must run before initAttrs, because the attribute step
 * writes into the views that inflation looks up.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.content.res.TypedArray
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.extension.hide
import com.galsatro.uxsdk.extension.show

import java.math.BigDecimal
import java.math.RoundingMode

class NormalEditCell @JvmOverloads constructor(
    context: Context,
    val attrs: AttributeSet? = null,
    val defStyleAttr: Int = 0
) :
    LinearLayout(context, attrs, defStyleAttr) {
    /**
     * Both views are looked up in initView and stay null only if the inflated layout lacks the
     * ids, in which case every accessor silently does nothing.
     */
    private var mSummary: TextView? = null
    private var mValue: EditText? = null

    interface OnValueChangeListener {
        fun onValueChange(value: String)
    }

    private var valueChangeListener: OnValueChangeListener? = null

    fun setOnValueChangeListener(listener: OnValueChangeListener) {
        this.valueChangeListener = listener
    }

    /**
     * Order matters: the attributes are applied to views that exist only after inflation.
     */
    init {
        initView()
        initAttrs()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }


    private fun formatNumber(number: Double): String {
        val inputType = mValue?.inputType
        return if (inputType != null && inputType == InputType.TYPE_CLASS_NUMBER) {
            number.toInt().toString()
        } else {
            BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString()
        }
    }

    fun hideSoftInput(view: View) {
        val imm: InputMethodManager =
            view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0) // 强制隐藏键盘
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.uxsdk_edit_normal_layout, this, true)
        mSummary = findViewById(R.id.title)
        mValue = findViewById(R.id.value_input)
        // Returning true consumes every editor action, so the default IME behaviour does not also
        // run.
        mValue?.setOnEditorActionListener { v, actionId, event ->
            hideSoftInput(v)
            // A throwing listener is caught and printed here, so the exception does not leave the
            // editor callback.
            try {
                valueChangeListener?.onValueChange(v.text.toString())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            true
        }
    }

    /**
     * Reads the DescEditCell styleable; with no title attribute the title view is hidden and takes
     * no space.
     */
    fun initAttrs() {
        val ta: TypedArray =
            context.theme.obtainStyledAttributes(attrs, R.styleable.DescEditCell, defStyleAttr, 0)
        if (ta.hasValue(R.styleable.DescEditCell_edit_cell_title)) {
            mSummary?.show()
            mSummary?.text = ta.getString(R.styleable.DescEditCell_edit_cell_title)
        } else {
            mSummary?.hide()
        }

        // Input type is changed only when the attribute is present, otherwise the layout's own
        // input type is kept.
        if (ta.hasValue(R.styleable.DescEditCell_edit_cell_input_type)) {
            mValue?.inputType = ta.getInteger(
                R.styleable.DescEditCell_edit_cell_input_type,
                InputType.TYPE_NUMBER_FLAG_DECIMAL
            )
        }
        // The TypedArray must be recycled after use, and no value may be read from it afterwards.
        ta.recycle()
    }


    public fun setCellTitle(summaryText: String) {
        // Skips rewriting the text when it already equals the new string, though the title is
        // still shown only when text changes.
        if (mSummary?.text == null || mSummary?.text != summaryText) {
            mSummary?.show()
            mSummary?.text = summaryText
        }
    }

    fun setCellTitle(summaryTextId: Int) {
        mSummary?.show()
        mSummary?.setText(summaryTextId)
    }

    public fun getCellTitle(): TextView? = mSummary

    fun setValue(value: String) {
        mValue?.setText(value)
    }

    /**
     * Returns an empty string rather than null when the input view is missing.
     */
    fun getValue(): String = mValue?.text?.toString() ?: ""

    /**
     * Only the EditText is enabled or disabled; super is not called, so the row's own enabled
     * state never changes.
     */
    public override fun setEnabled(enable: Boolean) {
        mValue?.isEnabled = enable
    }


}
