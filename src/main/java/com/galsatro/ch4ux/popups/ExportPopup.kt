/*
 * A popup with two export choices. Tapping either one dismisses the popup and then reports a type
 * code to Event.onExport: 0 from the pdf_export view and 1 from the word_export view.
 */
package com.galsatro.ch4ux.popups

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.galsatro.ch4ux.R

class ExportPopup(context: Context, var event: Event) : PopupWindow(context) {

    private val exportPDF: TextView
    private val exportWord: TextView

    init {
        contentView = View.inflate(context, R.layout.ch4ux_popup_export, null)
        isOutsideTouchable = true
        setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.app_bg_tran))
        exportPDF = contentView.findViewById(R.id.pdf_export)
        exportWord = contentView.findViewById(R.id.word_export)


        // The popup is dismissed before the callback, so the export starts with the popup already
        // closed.
        exportPDF.setOnClickListener {
            dismiss()
            event.onExport(0)
        }
        exportWord.setOnClickListener {
            dismiss()
            event.onExport(1)
        }
    }

    interface Event {
        fun onExport(type: Int)
    }
}
