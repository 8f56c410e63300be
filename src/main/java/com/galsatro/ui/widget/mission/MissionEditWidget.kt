/*
 * An image button that toggles an edit mode. Each change swaps the icon and notifies an optional
 * Event listener.
 */
package com.galsatro.ui.widget.mission

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.galsatro.R

class MissionEditWidget(context: Context, attrs: AttributeSet?) : AppCompatImageView(context, attrs),
    View.OnClickListener {
    private var editable: Boolean = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Runs on every attach, so the listener receives the current mode, false at first, before
        // any click.
        updateEditUI(editable)
        setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        editable = !editable
        updateEditUI(editable)
    }

    /**
     * Stores the given mode as well as drawing it, so outside callers and clicks stay in step.
     * When not editable the edit icon is loaded, and in edit mode the save icon is loaded.
     */
    fun updateEditUI(editable: Boolean) {
        this.editable = editable
        if (!editable) {
            Glide.with(this@MissionEditWidget).load(R.mipmap.app_ic_edit).into(this)
        } else {
            Glide.with(this@MissionEditWidget).load(R.mipmap.app_ic_save).into(this)
        }
        event?.onEditable(editable)
    }

    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    interface Event {
        fun onEditable(editable: Boolean)
    }
}
