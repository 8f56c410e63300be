/*
 * Shows and edits a latitude/longitude pair in a popup and passes it on as a LocationCoordinate2D.
 * updateLocation writes the two fields. The setting and location buttons parse them and call
 * Event.onSetting or Event.onLocation. The edit button switches the popup between read-only and
 * input-accepting. Any dismissal, from the close button or otherwise, resets that state and
 * notifies Event.onDismiss.
 */
package com.galsatro.ui.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import java.util.Locale

import com.galsatro.R
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class VIOHomePopup : PopupWindow {

    interface Event {
        fun onSetting(locationCoordinate2D: LocationCoordinate2D)
        fun onLocation(locationCoordinate2D: LocationCoordinate2D)
        fun onDismiss()
    }

    var event: Event? = null
    private lateinit var setting: TextView
    private lateinit var location: TextView
    private lateinit var latitude: TextView
    private lateinit var longitude: TextView

    constructor(context: Context) : super(context) {
        contentView = View.inflate(context, R.layout.app_popup_vio_home_settings, null)
        // Starts non-focusable and not dismissed by outside touches; the edit toggle always
        // changes both flags together.
        isOutsideTouchable = false
        setBackgroundDrawable(context.getDrawable(R.drawable.app_bg_tran))

        setting = contentView.findViewById(R.id.setting)
        location = contentView.findViewById(R.id.location)

        latitude = contentView.findViewById(R.id.latitude)
        longitude = contentView.findViewById(R.id.longitude)

        // Text that does not parse as a double, such as an empty field, throws
        // NumberFormatException, which is caught and printed, so no callback fires.
        location.setOnClickListener {
            try {
                val lat = latitude.text.toString().toDouble()
                val lng = longitude.text.toString().toDouble()
                event?.onLocation(LocationCoordinate2D(lat, lng))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        setting.setOnClickListener {
            try {
                val lat = latitude.text.toString().toDouble()
                val lng = longitude.text.toString().toDouble()
                event?.onSetting(LocationCoordinate2D(lat, lng))
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        val edit = contentView.findViewById<TextView>(R.id.edit)
        edit.setOnClickListener {
            // A PopupWindow only takes keyboard input while it is focusable, so toggling this flag
            // turns typing into the fields on or off. update() applies the new flags to the popup
            // already on screen. The label reads save while editing and edit otherwise.
            this@VIOHomePopup.isFocusable = !this@VIOHomePopup.isFocusable
            this@VIOHomePopup.isOutsideTouchable = this@VIOHomePopup.isFocusable
            this@VIOHomePopup.update()
            if (this@VIOHomePopup.isFocusable) {
                edit.text = context.getString(R.string.app_save)
            } else {
                edit.text = context.getString(R.string.app_mission_edit)
            }
        }

        val close = contentView.findViewById<TextView>(R.id.close)
        close.setOnClickListener {
            dismiss()
        }

        // Runs on every dismissal, so the next show starts outside edit mode even if the popup was
        // closed mid-edit.
        setOnDismissListener {
            this@VIOHomePopup.isFocusable = false
            edit.text = context.getString(R.string.app_mission_edit)
            event?.onDismiss()
        }
    }

    fun updateLocation(heqLatLng: HEQLatLng) {
        latitude.text = String.format(Locale.US, "%.7f", heqLatLng.latitude)
        longitude.text = String.format(Locale.US, "%.7f", heqLatLng.longitude)
    }
}
