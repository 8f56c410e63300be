/*
 * Shows a centred, fixed-width modal with a transparent background and no dimming, built from the
 * config-mode layout; touches outside it do not close it, and the view with id confirm dismisses
 * it.
 */
package com.galsatro.ch4ux.dialog

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.galsatro.ch4ux.R
import com.galsatro.uxsdk.utils.dp2px
import io.reactivex.rxjava3.disposables.Disposable

class CH4ConfigModeDialog(context: Context) : Dialog(context) {
    private lateinit var close: TextView
    private var disposable: Disposable? = null
    init {
        setContentView(R.layout.ch4ux_dialog_config_mode)
    }

    /**
     * Window settings are applied on attach: width is 380 dp converted to pixels by dp2px, gravity
     * is centred, and dimAmount 0 leaves the screen behind undimmed.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setCanceledOnTouchOutside(false)
        val window = window
        val attributes = window?.attributes
        window?.setBackgroundDrawableResource(R.color.transparent)
        attributes?.gravity = Gravity.CENTER
        attributes?.width = dp2px(context, 380)
        attributes?.dimAmount = 0f
        window?.attributes = attributes
        close= findViewById(R.id.confirm)
        close.setOnClickListener {
            dismiss()
        }
    }


    /**
     * Disposes any held subscription when the dialog leaves the window; when it is null nothing
     * happens.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        disposable?.dispose()
    }
}
