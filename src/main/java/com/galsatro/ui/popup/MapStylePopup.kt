/*
 * Offers a choice between the normal and satellite map styles in a popup that outside touches
 * dismiss. The selected MapType goes to a listener through Event.onStyleChange, and the popup
 * closes after each pick. The stored style is read from MMKV under the key MapType when the popup
 * is built.
 */
package com.galsatro.ui.popup

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow

import com.galsatro.R
import com.galsatro.mapkit.mapkit.core.maps.HEQMap.MapType
import com.calvafen.base.mmkv.MMKVClient

class MapStylePopup : PopupWindow {

    interface Event {
        fun onStyleChange(style: MapType)
    }

    private lateinit var normalStyle: ImageView
    private lateinit var satelliteStyle: ImageView
    /**
     * Optional listener; when it is null, a tap only closes the popup.
     */
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }

    constructor(context: Context) : super(context) {
        contentView = View.inflate(context, R.layout.app_panel_map_style, null)
        isOutsideTouchable = true
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))

        normalStyle = contentView.findViewById(R.id.style_normal)
        satelliteStyle = contentView.findViewById(R.id.style_satellite)

        val mapType = MapType.find(MMKVClient.decodeInt("MapType"))
        when (mapType) {
            MapType.NORMAL -> {}
            MapType.SATELLITE -> {}
            else -> {}
        }

        // Each option reports its style before dismissing, so the listener runs while the popup is
        // still showing.
        normalStyle.setOnClickListener {
            event?.onStyleChange(MapType.NORMAL)
            dismiss()
        }

        satelliteStyle.setOnClickListener {
            event?.onStyleChange(MapType.SATELLITE)
            dismiss()
        }
    }


}
