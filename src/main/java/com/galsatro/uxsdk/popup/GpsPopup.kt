/*
 * Shows the GPS satellite count, fix type, and the epv and eph values from a SatelliteParam each
 * time setData is called. The views are looked up once, at creation.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import com.galsatro.drone.fc.bean.SatelliteParam
import com.galsatro.drone.fc.enums.GPSFixType
import com.galsatro.uxsdk.R

class GpsPopup(context: Context) : PopupWindow(context) {
    private val gpsCount: TextView
    private val fixed: TextView
    private val epv: TextView
    private val eph: TextView

    init {
        contentView = View.inflate(context, R.layout.popup_gps, null)
        isOutsideTouchable = true
        setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.app_bg_tran
            )
        )
        gpsCount = contentView.findViewById(R.id.satellite_number)
        fixed = contentView.findViewById(R.id.lock_type)
        epv = contentView.findViewById(R.id.epv)
        eph = contentView.findViewById(R.id.eph)
    }

    fun setData(satelliteParam: SatelliteParam) {
        gpsCount.text = satelliteParam.count.toString()
        // LOCK_3D and D_GPS share the 3D Lock label, and any fix type not listed here shows N/A.
        when (satelliteParam.fixType) {
            GPSFixType.NO_GPS -> fixed.setText("NO GPS")
            GPSFixType.NO_FIX -> fixed.setText("NO FIX")
            GPSFixType.LOCK_2D -> fixed.setText("2D Lock")
            GPSFixType.LOCK_3D,GPSFixType.D_GPS -> fixed.setText("3D Lock")
            GPSFixType.RTK_FLOAT -> fixed.setText("RTK Float")
            GPSFixType.RTK_FIXED -> fixed.setText("RTK Fixed")
            GPSFixType.STATIC_FIXED -> fixed.setText("Static Fixed")
            GPSFixType.PPP_3D -> fixed.setText("PPP 3D")
            else -> fixed.setText("N/A")
        }
        // Raw epv and eph are divided by 100 and printed with Double.toString, so 150 shows as 1.5
        // and 100 as 1.0, with no fixed number of decimals.
        epv.text = (satelliteParam.epv / 100.0).toString()
        eph.text = (satelliteParam.eph / 100.0).toString()
    }
}
