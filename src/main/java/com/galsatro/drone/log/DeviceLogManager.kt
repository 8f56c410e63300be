/*
 * Builds a flight log directory named with the current date and time down to the second, under the
 * application's external cache, and shares one lazily created instance through the companion
 * object.
 */
package com.galsatro.drone.log

import com.galsatro.drone.HEQSDKManager
import java.io.File
import java.text.SimpleDateFormat

class DeviceLogManager {

    private val mDateFormat = SimpleDateFormat("yyyyMMdd_HHmmss")
    private val mDayFormat = SimpleDateFormat("yyyyMMdd")
    private val logDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private fun getFlightLogDir(): File {
        val date = mDateFormat.format(System.currentTimeMillis())
        val path: String = HEQSDKManager.instance.application.externalCacheDir
            .toString() + File.separator + "FlightLog/" + date
        val dir = File(path)
        if (!dir.exists()) {
            // mkdir creates only the last path element, so it fails if FlightLog does not exist
            // yet, and the File is returned whether or not creation succeeded.
            dir.mkdir()
        }
        return dir
    }

    companion object {
        private val manager: DeviceLogManager by lazy {
            DeviceLogManager()
        }

        fun getInstance(): DeviceLogManager {
            return manager
        }
    }

}
