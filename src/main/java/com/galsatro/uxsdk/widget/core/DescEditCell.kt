/*
 * An abstract numeric input row: it inflates a title, a description, an editable value and
 * plus/minus buttons, and reads their setup from XML attributes. The plus/minus buttons and the
 * keyboard action each clamp the value to minValue..maxValue and notify the listener only when the
 * value changes. While attached with initWhenConnect set, each emission of the connection stream
 * calls initData, which subclasses implement. That subscription is disposed on detach.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.StringRes
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.extension.hide
import com.galsatro.uxsdk.extension.show
import io.reactivex.rxjava3.disposables.Disposable
import java.math.BigDecimal
import java.math.RoundingMode

abstract class DescEditCell @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0): LinearLayout(context, attrs, defStyleAttr) {

    interface OnValueChangeListener {
        fun onValueChange(value: Float)
    }
    private var mSummary: TextView? = null
    private var mDesc: TextView? = null
    private var mValue: EditText? = null
    private var addImageView: ImageView? = null
    private var minusImageView: ImageView? = null

    // single cell value step
    var step: Double = 0.01

    // min value of the value
    var minValue: Double = 0.0

    // max value of the value
    var maxValue: Double = 1.0
    private var value: Double = 0.0
    private var valueChangeListener: OnValueChangeListener?  = null
    /**
     * 定义此部分的原因为：监听使用此组件的 View 的生命周期
     */
    private var disposable: Disposable? = null

    /**
     * 当 view 绑定到 Window 时, 进行数据的连接与刷新
     */
    @set:JvmName("initWhenConnect")
    var initWhenConnect: Boolean = true

    /**
     * Kotlin setter companion to the property, so that Java callers and Kotlin callers share a
     * single method name.
     */
    fun setInitWhenConnect(initWhenConnect: Boolean) {
        this.initWhenConnect = initWhenConnect
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (initWhenConnect) {
            // Each emission also calls setEnabled, but the override at the end is empty, so in
            // practice only initData runs.
            disposable = HEQSDKModel.getInstance().flightConnectFlowable.doOnError{ throwable ->
                throwable.printStackTrace()
            }.subscribe { enabled ->
                setEnabled(enabled)
                initData()
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The reference is not cleared, and the next attach replaces it with a new subscription.
        disposable?.dispose()
    }

    /**
     * 当 view 的继承组件仅为 int 或 float 类型时使用
     */
    private fun formatNumber(number: Double): String {
        // Only an exact TYPE_CLASS_NUMBER truncates, so 2.7 shows "2". Types with extra flags,
        // such as the decimal flag, fall through to three places: 0.25 shows "0.250".
        return when (mValue?.inputType) {
            InputType.TYPE_CLASS_NUMBER -> {
                number.toInt().toString()
            }
            else -> {
                BigDecimal(number).setScale(3, RoundingMode.HALF_UP).toPlainString()
            }
        }
    }

    open fun hideSoftInput(view: View) {
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.uxsdk_edit_desc_layout, this, true)
        mSummary = findViewById(R.id.title)
        mDesc = findViewById(R.id.hint_desc)
        mValue = findViewById(R.id.value_input)
        addImageView = findViewById(R.id.add)
        minusImageView = findViewById(R.id.minus)
        addImageView?.setOnClickListener {
            // Clamped to maxValue: with value 0.995 and step 0.01, the sum 1.005 becomes 1.0, and
            // a further tap leaves 1.0 and fires no callback.
            var newValue = value + step
            if (newValue > maxValue) {
                newValue = maxValue
            }
            mValue?.setText(formatNumber(newValue))
            if (value != newValue) {
                valueChangeListener?.onValueChange(newValue.toFloat())
            }
            // Stored after the listener runs, so during the callback the field still holds the old
            // value.
            value = newValue
        }

        minusImageView?.setOnClickListener {
            var newValue = value - step
            if (newValue < minValue) {
                newValue = minValue
            }
            mValue?.setText(formatNumber(newValue))
            if (value != newValue) {
                valueChangeListener?.onValueChange(newValue.toFloat())
            }
            value = newValue
        }
        mValue?.setOnEditorActionListener { v, actionId, event ->
            hideSoftInput(v)
            try {
                // Unparsable text throws here and is caught below, leaving both the typed text and
                // the stored value unchanged.
                var newValue = v.text.toString().toDouble()
                if (newValue < minValue) {
                    newValue = minValue
                } else if (newValue > maxValue) {
                    newValue = maxValue
                }
                // An entry outside minValue..maxValue is pulled to the nearer bound before this
                // comparison, so typing 5 with a maximum of 1 reports 1.
                if (value != newValue) {
                    valueChangeListener?.onValueChange(newValue.toFloat())
                }
                value = newValue
                // This rewrites the field in canonical form, for example typing 0.1 shows "0.100".
                // The stored value then holds the float-widened number rather than the parsed
                // double.
                setValue(newValue.toFloat())
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Returning true consumes every editor action, even when parsing fails.
            true
        }
        mValue?.setText(formatNumber(value))
    }

    abstract fun initData()

    /**
     * The views must already exist, since each attribute only updates inflated children. This is
     * why init calls initView first.
     */
    fun initAttrs() {
        val attributes: TypedArray = context.theme
            .obtainStyledAttributes(attrs, R.styleable.DescEditCell, defStyleAttr, 0)
        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_title)) {
            mSummary?.show()
            mSummary?.text = attributes.getString(R.styleable.DescEditCell_edit_cell_title)
        } else {
            mSummary?.hide()
        }

        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_desc)) {
            mDesc?.show()
            mDesc?.text = attributes.getString(R.styleable.DescEditCell_edit_cell_desc)
        } else {
            mDesc?.hide()
        }
        // When the attribute is absent, the layout's own input type stays in place, and this
        // choice decides formatNumber's integer or decimal path.
        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_input_type)) {
            mValue?.inputType = attributes.getInteger(R.styleable.DescEditCell_edit_cell_input_type,
                InputType.TYPE_NUMBER_FLAG_DECIMAL)
        }
        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_only_input)) {
            // True hides both step buttons, leaving typed input as the only way to change the
            // value.
            val enableInput = attributes.getBoolean(R.styleable.DescEditCell_edit_cell_only_input, false)
            addImageView?.visibility = if (enableInput) View.GONE else View.VISIBLE
            minusImageView?.visibility = if (enableInput) View.GONE else View.VISIBLE
        }
        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_max_value)) {
            maxValue = attributes.getFloat(R.styleable.DescEditCell_edit_cell_max_value,1f).toDouble()
        }
        if (attributes.hasValue(R.styleable.DescEditCell_edit_cell_min_value)) {
            minValue = attributes.getFloat(R.styleable.DescEditCell_edit_cell_min_value,0f).toDouble()
        }
        attributes.recycle()
    }

    init {
        // The first text written here is formatted before any input-type attribute is applied.
        initView()
        initAttrs()
    }

    /**
     * 设置此组件的标题(textid)
     */
    open fun setCellTitle(@StringRes summaryTextId: Int) {
        mSummary?.show()
        mSummary?.setText(summaryTextId)
    }

    /**
     * 设置此组件的标题(text)
     */
    open fun setCellTitle(summaryText: String) {
        val currentText = mSummary?.text
        // Skips show and assignment when the title already equals the argument.
        if (currentText == null || currentText != summaryText) {
            mSummary?.show()
            mSummary?.text = summaryText
        }
    }

    /**
     * 获取此组件的标题的textView
     */
    fun getCellTitle(): TextView? {
        return mSummary
    }

    /**
     * 设置此组件的描述信息(textid)
     */
    open fun setCellDesc(@StringRes descTextId: Int) {
        mDesc?.show()
        mDesc?.setText(descTextId)
    }

    /**
     * 设置此组件的描述信息(text)
     */
    open fun setCellDesc(descText: String) {
        val currentText = mDesc?.text
        if (currentText == null || currentText != descText) {
            mDesc?.show()
            mDesc?.text = descText
        }
    }

    /**
     * 获取此组件的描述信息(text)的 textView
     */
    fun getCellDesc(): TextView? {
        return mDesc
    }


    /**
     * 设置此组件的值
     */
    fun setValue(value: Int) = setValue(value.toFloat())

    /**
     * Does not clamp to the range and does not notify the listener.
     */
    fun setValue(value: Float) {
        this.value = value.toDouble()
        mValue?.setText(formatNumber(this.value))
    }

    fun setOnValueChangeListener(listener: OnValueChangeListener) {
        valueChangeListener = listener
    }

    /**
     * Only hides the buttons. Passing true does not reshow buttons hidden by an earlier call or by
     * the only-input attribute.
     */
    fun enableQuickOption(enable: Boolean) {
        if (!enable) {
            addImageView?.visibility = View.GONE
            minusImageView?.visibility = View.GONE
        }
    }

    /**
     * 忽略组件可用状态的设置
     */
    open override fun setEnabled(enable: Boolean) {}
}
