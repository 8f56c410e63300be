/*
 * Two-button confirmation dialog, 318dp wide and centred on a transparent window with no dimming,
 * that reports the user's choice to the Event passed in. The title, message and confirm label are
 * set through setters on the binding created when the object is built.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogHeqConfirmBinding
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

class HEQConfirmDialog(context: Context, val event: Event) : BaseDialog(context) {
    val binding = DialogHeqConfirmBinding.inflate(LayoutInflater.from(context), null, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.run {
            val params = attributes
            setBackgroundDrawableResource(R.color.transparent)
            params.gravity = Gravity.CENTER
            params.width = ScreenUtils.dip2px(this@HEQConfirmDialog.context, 318f)
            params.dimAmount = 0f
            attributes = params
        }

        // Outside taps are ignored, so the choice is made with a button, and each button dismisses
        // the dialog before telling event.
        setCanceledOnTouchOutside(false)

        binding.btnConfirm.setOnClickListener {
            dismiss()
            event.onConfirm()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
            event.onCancel()
        }

    }
    /**
     * The setters write straight to the views and can be called before or after show, because the
     * binding exists from construction.
     */
    fun setTitle(title:String){
        binding.title.setText(title)
    }
    fun setMessage(message:String){
        binding.message.setText(message)
    }
    fun setConfirm(confirm:String){
        binding.btnConfirm.setText(confirm)
    }

    interface Event{
        fun onConfirm()

        fun onCancel()
    }
}
