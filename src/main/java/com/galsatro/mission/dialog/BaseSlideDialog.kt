/*
 * Shared slide-to-confirm dialog: it inflates one layout when the object is built, sizes and
 * centres its window in onCreate, and lets subclasses fill in the hint, picture, slide label and
 * cancel text through small setters. The slide listener is kept in a field and handed to the
 * DragRightWidget both when it is set and again in onCreate, so it can be set before or after the
 * dialog is shown.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogBaseSlideBinding
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

abstract class BaseSlideDialog(context: Context) : BaseDialog(context) {
    val binding =
        DialogBaseSlideBinding.inflate(LayoutInflater.from(context), null, false)

    var listener: DragRightWidget.OnSlideListener? = null

    fun setSlideListener(slideDialogListener: DragRightWidget.OnSlideListener) {
        listener = slideDialogListener
        binding.slideWidget.listener = listener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.run {
            val params = attributes
            setBackgroundDrawableResource(R.color.transparent)
            params.gravity = Gravity.CENTER
            params.width = ScreenUtils.dip2px(this@BaseSlideDialog.context, 318f)
            params.dimAmount = 0f
            attributes = params
        }
        // Cancel only dismisses the dialog; the slide listener is not told.
        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.slideWidget.listener = listener
    }

    fun hideSlide(){
        binding.slideWidget.visibility= View.GONE
    }

    fun setImage(drawableRes:Int){
        // A resource id of 0 means no picture, so the image view is hidden instead of being given
        // a background.
        if(drawableRes==0){
            binding.img.visibility= View.GONE
        }else{
            binding.img.setBackgroundResource(drawableRes)
        }
    }

    fun setHint(resId: Int) {
        binding.hint.setText(resId)
    }

    fun setSlideText(text: String) {
        binding.slideWidget.setHintText(text)
    }

    fun setCancel(resId: Int) {
        binding.btnCancel.setText(resId)
    }
}
