/*
 * Wraps an inflated top bar layout and passes clicks on its setting and back icons to a
 * WidgetEvent supplied by the caller.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import com.galsatro.uxsdk.R

class TopBarWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * The listener can be set or replaced at any time, even after inflation, because the click
     * lambdas read it only when clicked. While it is null, the icons do nothing.
     */
    private var widgetEvent: WidgetEvent? = null
    fun setWidgetEvent(widgetEvent: WidgetEvent?) { this.widgetEvent = widgetEvent }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflated on the first attach only; a later attach keeps that bar and its listeners.
        if (childCount > 0) return
        val view = inflate(context, R.layout.widget_top_bar, null)
        view.findViewById<ImageView>(R.id.setting).setOnClickListener {
            widgetEvent?.onSetting(it)
        }
        view.findViewById<ImageView>(R.id.back).setOnClickListener {
            widgetEvent?.onBack(it)
        }
        // An empty listener makes the bar clickable, so taps on its empty area are consumed
        // instead of reaching views beneath it.
        setOnClickListener {  }
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

    }

    interface WidgetEvent{
        fun onSetting(view: View)
        fun onBack(view: View)
    }
}
