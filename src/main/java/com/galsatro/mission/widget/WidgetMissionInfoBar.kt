package com.galsatro.mission.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * The mission info bar slot of the ui mission layouts (fragment_waypoint_v2, fragment_mapping_2d,
 * fragment_mapping_strip); nothing fills it yet.
 */
class WidgetMissionInfoBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs)
