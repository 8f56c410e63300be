/*
 * Builds a labeled text row from a fixed layout holding a title, a hint description and a value
 * text. The title and description are shown only when the XML sets them. Construction inflates the
 * layout before reading attributes, so the views exist before any text is applied. While attached,
 * the cell listens to the connection flowable from HEQSDKModel and calls the subclass hook
 * initData on every emitted state. Detaching disposes that subscription.
 */
package com.galsatro.uxsdk.widget.core

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.extension.hide
import com.galsatro.uxsdk.extension.show
import io.reactivex.rxjava3.disposables.Disposable

abstract class DescTextCell @JvmOverloads constructor(context: Context, val attrs: AttributeSet? = null, val defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    private var disposable: Disposable? = null

    private var mSummary: TextView? = null
    private var mValue: TextView? = null
    private var mDesc: TextView? = null
    /**
     * Initial value text applied by initView. This and the view fields sit above the init block
     * because Kotlin runs property initializers and init blocks in declaration order, so they are
     * set before initView and initAttrs run.
     */
    private var value: String = "N/A"

    init {
        initView()
        initAttrs()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Subscribes again on every attach. The handle is kept so onDetachedFromWindow can dispose
        // it and stop initData calls on a detached view.
        disposable = HEQSDKModel.getInstance().flightConnectFlowable
            .doOnError{ it.printStackTrace() }
            .subscribe { isConnect ->
                this.isEnabled = isConnect
                initData()
            }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }

    abstract fun initData()

    /**
     * The body is empty, so calls such as the isEnabled assignment on connection leave this
     * layout's and its children's enabled state unchanged.
     */
    override fun setEnabled(enable: Boolean) {
    }

    private fun initView() {
        LayoutInflater.from(context).inflate(R.layout.uxsdk_text_desc_layout, this, true)
        mSummary = findViewById(R.id.title)
        mDesc = findViewById(R.id.hint_desc)
        mValue = findViewById(R.id.value_text)
        mValue?.let {
            it.text = value
        }
    }

    fun initAttrs() {
        val a: TypedArray = context.theme.obtainStyledAttributes(
            attrs, R.styleable.DescTextCell, defStyleAttr, 0)

        if(a.hasValue(R.styleable.DescTextCell_text_cell_title)){
            mSummary?.show()
            mSummary?.text =  a.getString(R.styleable.DescTextCell_text_cell_title)
        }else{
            mSummary?.hide()
        }

        if(a.hasValue(R.styleable.DescTextCell_text_cell_desc)){
            mDesc?.show()
            mDesc?.text =  a.getString(R.styleable.DescTextCell_text_cell_desc)
        }else{
            mDesc?.hide()
        }
        // The TypedArray must be recycled after reading. A title or description hidden here is
        // shown again by the matching setter below.
        a.recycle()
    }

    open fun setCellTitle(summaryText: String){
        // Skips the update when the title already holds the same text, so repeated identical calls
        // leave the view untouched.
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


    fun setValue(value: String) {
        this.value = value
        mValue?.let {
            it.text = value
        }
    }
}
