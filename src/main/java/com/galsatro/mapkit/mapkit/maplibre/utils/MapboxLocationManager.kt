/*
 * Shares one lazily created manager through instance that starts device location updates and
 * passes each reported location to registered listeners. startLocation picks the best location
 * engine for the context and requests high-accuracy fixes every 2000 ms on the main looper.
 * Listeners can be added or removed at any time, and each successful result's last location goes
 * to all of them in registration order.
 */
package com.galsatro.mapkit.mapkit.maplibre.utils

import android.content.Context
import android.location.Location
import android.os.Looper
import com.mapbox.mapboxsdk.location.engine.LocationEngine
import com.mapbox.mapboxsdk.location.engine.LocationEngineCallback
import com.mapbox.mapboxsdk.location.engine.LocationEngineProvider
import com.mapbox.mapboxsdk.location.engine.LocationEngineRequest
import com.mapbox.mapboxsdk.location.engine.LocationEngineResult

class MapboxLocationManager {

    private val TAG = MapboxLocationManager::class.simpleName
    private val listeners: MutableList<LocationListener> = mutableListOf()
    /**
     * Engine from the latest startLocation call, kept so that a repeated start can first detach
     * the shared callback from it.
     */
    private var activeEngine: LocationEngine? = null

    companion object {
        val instance: MapboxLocationManager by lazy {
            MapboxLocationManager()
        }
    }

    private val callback = object : LocationEngineCallback<LocationEngineResult> {
        override fun onSuccess(result: LocationEngineResult?) {
            if (result == null) return
            // A result without a last location is dropped, so listeners only ever receive non-null
            // locations.
            val location = result.lastLocation ?: return
            listeners.forEach {
                it.onLocationUpdate(location)
            }
        }

        override fun onFailure(exception: Exception) {
        }
    }

    fun startLocation(context: Context) {
        //定位间隔 单位毫秒
        val request = LocationEngineRequest.Builder(2000)
            .setPriority(LocationEngineRequest.PRIORITY_HIGH_ACCURACY)
            .build()
        //开启定位
        activeEngine?.removeLocationUpdates(callback)
        val locationEngine = LocationEngineProvider.getBestLocationEngine(context)
        activeEngine = locationEngine
        // After a second startLocation call, only this new engine feeds callback, because the
        // previous engine was detached above.
        locationEngine.requestLocationUpdates(
            request,
            callback,
            Looper.getMainLooper()
        )
    }

    fun addLocationListener(locationListener: LocationListener) {
        // The contains check keeps a listener from being registered twice, so it receives each
        // location only once.
        if (listeners.contains(locationListener)) return
        listeners.add(locationListener)
    }

    fun removeLocationListener(locationListener: LocationListener) {
        listeners.remove(locationListener)
    }

    fun removeAllLocationListeners() {
        listeners.clear()
    }


    interface LocationListener {
        fun onLocationUpdate(location: Location)
    }

}
