package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View

/**
 * Overlay above the FPV video where object-detection results are shown. The flight screen's
 * binding only shows and hides it with the FPV size.
 */
class ObjectDetectView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr)
