/*
 * Lays out map controls that act on a MapWidget supplied through attachMapWidget: recenter, a
 * style picker popup and a track-clearing button. The controls are inflated on first attach. Every
 * click goes through a nullable reference, so clicks before attachMapWidget do nothing. The chosen
 * map type is saved in MMKV under MapType and applied again when a widget is attached.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.galsatro.R
import com.galsatro.mapkit.map.MapWidget
import com.galsatro.mapkit.mapkit.core.maps.HEQMap
import com.galsatro.ui.popup.MapStylePopup
import com.calvafen.base.mmkv.MMKVClient

class MapOptionView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet
) : LinearLayout(context, attributeSet) {

    private var mapWidget: MapWidget? = null

    private var optionsInflated = false

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The flag stops a detach and re-attach from inflating and adding a second set of
        // controls.
        if (optionsInflated) return
        optionsInflated = true
        val view = LayoutInflater.from(context).inflate(R.layout.view_map_option, null, false)
        val center = view.findViewById<ImageView>(R.id.center)
        center.setOnClickListener {
            mapWidget?.zoomCenter()
        }
        val styleSwitch = view.findViewById<ImageView>(R.id.switch_style)
        styleSwitch.setOnClickListener {
            // A new popup is built on each click and shown below this view.
            val popup = MapStylePopup(context)
            popup.showAsDropDown(this)
            popup.setEvent(object : MapStylePopup.Event {
                override fun onStyleChange(style: HEQMap.MapType) {
                    mapWidget?.setMapType(style)
                    // Stores the type's int value, which attachMapWidget later maps back through
                    // find.
                    MMKVClient.encode("MapType", style.value)
                }
            })
        }
        val clear = view.findViewById<ImageView>(R.id.clear)
        clear.setOnClickListener {
            // 清除轨迹
            mapWidget?.clearPolyline()
        }
        this.addView(view)
    }

    fun attachMapWidget(mapWidget: MapWidget) {
        this.mapWidget = mapWidget
        // When the stored value matches no type, find yields null and the map type is left
        // unchanged.
        HEQMap.MapType.find(MMKVClient.decodeInt("MapType"))?.let { mapWidget.setMapType(it) } // the type chosen last time
    }
}
