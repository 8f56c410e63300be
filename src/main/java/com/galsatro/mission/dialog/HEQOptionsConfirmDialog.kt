/*
 * Three-choice form of the confirm dialog: a centred 318dp window with a transparent, undimmed
 * background offers replace, cancel and both, and each choice is reported to the Event passed in.
 * It uses the same window setup and setter pattern as the two-button dialog.
 */
package com.galsatro.mission.dialog

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import com.galsatro.mission.R
import com.galsatro.mission.databinding.DialogOptionsConfirmBinding
import com.calvafen.mvvmlazy.utils.display.ScreenUtils

class HEQOptionsConfirmDialog(context: Context, val event: Event) : BaseDialog(context) {
    val binding = DialogOptionsConfirmBinding.inflate(LayoutInflater.from(context), null, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        window?.run {
            val params = attributes
            setBackgroundDrawableResource(R.color.transparent)
            params.gravity = Gravity.CENTER
            params.width = ScreenUtils.dip2px(this@HEQOptionsConfirmDialog.context, 318f)
            params.dimAmount = 0f
            attributes = params
        }

        setCanceledOnTouchOutside(false)

        // The button named btnConfirm maps to onReplace, so setConfirm relabels the replace
        // choice.
        binding.btnConfirm.setOnClickListener {
            dismiss()
            event.onReplace()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
            event.onCancel()
        }

        // Every button dismisses first and then calls exactly one Event method, while outside taps
        // are disabled.
        binding.btnBoth.setOnClickListener {
            dismiss()
            event.onBoth()
        }

    }

    fun setTitle(title: String) {
        binding.title.setText(title)
    }

    fun setMessage(message: String) {
        binding.message.setText(message)
    }

    fun setConfirm(confirm: String) {
        binding.btnConfirm.setText(confirm)
    }

    interface Event {
        fun onReplace()

        fun onCancel()

        fun onBoth()
    }
}
