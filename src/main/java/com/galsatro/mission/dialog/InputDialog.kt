/*
 * Text-entry dialog that passes a non-empty string to the Event given to it, using the same
 * centred, 318dp, transparent window as the confirm dialogs. The title and hint text are set
 * through setters, before or after the dialog is shown.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogInputBinding
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

class InputDialog(context: Context, val event: Event) : BaseDialog(context) {
    val binding = DialogInputBinding.inflate(LayoutInflater.from(context), null, false)


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.run {
            val params = attributes
            setBackgroundDrawableResource(R.color.transparent)
            params.gravity = Gravity.CENTER
            params.width = ScreenUtils.dip2px(this@InputDialog.context, 318f)
            params.dimAmount = 0f
            attributes = params
        }

        setCanceledOnTouchOutside(false)

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // Empty input shows a toast and keeps the dialog open; any other text, including only
        // spaces such as "  ", goes to onConfirm, and the dialog is dismissed only after that
        // callback returns.
        binding.btnConfirm.setOnClickListener {
            val input=binding.input.text.toString()
            if(input.isEmpty()){
                val tips=context.getString(R.string.app_enter_empty_tip)
                ToastUtils.showShort(tips)
            }else{
                event.onConfirm(input)
                dismiss()
            }
        }

    }

    fun setTitle(title: String) {
        binding.title.setText(title)
    }

    fun setMessage(message: String) {
        // setMessage writes into the view bound as hint.
        binding.hint.setText(message)
    }

    interface Event {
        fun onConfirm(input:String)

        fun onCancel()
    }
}
