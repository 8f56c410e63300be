/*
 * Shows a plotted point's latitude and longitude on two lines, with a delete action. setData must
 * be called before the popup is shown. Tapping delete passes the point id to event, if one is set,
 * and then dismisses the popup.
 */
package com.galsatro.mapkit.widget

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources

import com.galsatro.mapkit.R
import com.galsatro.mapkit.mapkit.core.models.HEQLatLng

class PlotPointPopup(val context: Context) : PopupWindow(context) {
    var event: Event? = null
    private var location: TextView
    private var delete: TextView
    private var pointId = -1

    init {
        contentView = View.inflate(context, R.layout.mapkit_popup_plot_point, null)
        isOutsideTouchable = true
        setBackgroundDrawable(AppCompatResources.getDrawable(context, R.drawable.app_bg_tran))

        location = contentView.findViewById(R.id.location)
        delete = contentView.findViewById(R.id.delete)
    }

    fun setData(heqLatLng: HEQLatLng, id: Int) {
        val latitude = heqLatLng.latitude
        val longitude = heqLatLng.longitude
        location.text = "$latitude\n$longitude"

        // Each setData call replaces this listener, so delete reports the id from the most recent
        // call.
        delete.setOnClickListener {
            event?.onDelete(id)
            dismiss()
        }
    }

    interface Event {
        fun onDelete(id: Int)
    }
}
