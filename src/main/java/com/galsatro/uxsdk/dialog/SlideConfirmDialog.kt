/*
 * Builds a centered, undimmed slide-to-confirm dialog with an image, a hint, a cancel button that
 * only dismisses, and a drag-right widget that reports the slide to a caller-supplied listener.
 * The listener is kept in a field so it can be set before or after the dialog is created. onCreate
 * copies it onto the widget, and setSlideListener updates both the field and any existing widget.
 * The other setters write straight to the views and keep no copy.
 */
package com.galsatro.uxsdk.dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.utils.dp2px
import com.galsatro.uxsdk.view.DragRightWidget
import com.galsatro.uxsdk.view.DragRightWidget.OnSlideListener

/**
 * Views are looked up in onCreate, so hideSlide, setImage, setHint, setCancel and setSlideText do
 * nothing before the dialog is created.
 */
class SlideConfirmDialog(context: Context) : Dialog(context) {

    private var slideWidget: DragRightWidget? = null
    private var hint: TextView? = null
    private var img: ImageView? = null
    private var btnCancel: TextView? = null
    /**
     * Holds a listener given before onCreate until the widget exists to receive it.
     */
    private var listener: OnSlideListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.app_dialog_slide_confirm)

        val params = window?.attributes

        window?.setBackgroundDrawableResource(R.color.transparent)
        params?.gravity = Gravity.CENTER
        params?.width = context.dp2px(318)
        params?.dimAmount = 0f
        window?.attributes = params

        slideWidget = findViewById(R.id.slide_widget)
        hint = findViewById(R.id.hint)
        img = findViewById(R.id.img)

        btnCancel = findViewById(R.id.btn_cancel)
        btnCancel?.setOnClickListener {
            dismiss()
        }

        // Attaches whatever listener was stored earlier, or null if none was set.
        slideWidget?.listener = listener
    }

    fun hideSlide() {
        slideWidget?.visibility = View.GONE
    }

    fun setImage(@DrawableRes res: Int) {
        // A resource id of 0 means no image, so the view is hidden instead of being handed to
        // Glide.
        if (res == 0) {
            img?.visibility = View.GONE
        } else {
            img?.run {
                // Glide loads the drawable into the ImageView, using the dialog's context for the
                // request.
                Glide.with(this@SlideConfirmDialog.context).load(res).into(this)
            }
        }
    }

    fun setHint(@StringRes text: Int) {
        hint?.setText(text)
    }

    fun setCancel(@StringRes text: Int) {
        btnCancel?.setText(text)
    }

    fun setSlideText(text: String) {
        slideWidget?.setHintText(text)
    }

    fun setSlideListener(slideDialogListener: OnSlideListener) {
        listener = slideDialogListener
        slideWidget?.listener = slideDialogListener
    }

}
