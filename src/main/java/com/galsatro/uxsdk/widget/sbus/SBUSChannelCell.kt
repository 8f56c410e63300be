/*
 * A DescSpinnerCell with an empty initData that, when detached, disposes its camera-connection
 * subscription if one is held.
 */
package com.galsatro.uxsdk.widget.sbus

import android.content.Context
import android.util.AttributeSet

import com.galsatro.uxsdk.widget.core.DescSpinnerCell

import io.reactivex.rxjava3.disposables.Disposable

class SBUSChannelCell : DescSpinnerCell {
    private var cameraConnectDisposable :Disposable? = null

    constructor(context: Context) : this(context, null)
    constructor(context: Context, set: AttributeSet?) : this(context, set, 0)
    constructor(context: Context, set: AttributeSet?, defStyle: Int) : super(context, set, defStyle) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
    }

    /**
     * The body is empty, so this cell sends no request of its own.
     */
    override fun initData() {
    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
    }
}
