/*
 * Shows the latitude and longitude of the point a laser range-finder is aimed at. The laser
 * listener receives distance readings and turns each one into a ground point using the aircraft
 * position, heading and pitch. It then feeds that point back through its own onTargetLocation,
 * which formats it, stores it and forwards it to Event. Measuring starts on connect if the
 * persisted "LASER_ENABLE" flag is set, or through startLaserMeasure, and stopLaserMeasure removes
 * the listener. A click reports the last stored point unless either coordinate is zero.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.ILaserSettings
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.utils.Utils
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.ext.util.dp2px

import io.reactivex.rxjava3.disposables.Disposable

import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin

/**
 * laser input and out location
 */
class LaserLocationView : AppCompatTextView {

    /**
     * Last computed target; a 0.0 coordinate is treated by the click handler as no target yet.
     */
    private var location = LocationCoordinate2D(0.0, 0.0)
    /**
     * True while measurement is considered running, and setVisibility only honours a visible
     * request while it is set.
     */
    private var isStartTemperature = false
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }
    private var connectDisposable: Disposable? = null

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        setPadding(dp2px(5), dp2px(2), dp2px(5), dp2px(2))
        background = context.getDrawable(R.drawable.app_bg_zoom)
        setTextColor(Color.WHITE)
    }


    private val listener = object : ILaserSettings.LaserMeasureListener {
        override fun onTargetLocation(locationCoordinate: LocationCoordinate2D) {
            // post moves the text and field updates onto the view's UI thread; each coordinate
            // keeps seven decimals, e.g. 22.5431234.
            post {
                val latDms = String.format("%.7f", locationCoordinate.latitude)
                val lngDms = String.format("%.7f", locationCoordinate.longitude)
                text = "$latDms\n${lngDms}"
                location.latitude = locationCoordinate.latitude
                location.longitude = locationCoordinate.longitude
                event?.onLocation(locationCoordinate.latitude, locationCoordinate.longitude)
            }
        }

        override fun onDistance(distance: Float) {
            post {
                showAimLatLng(distance.toDouble())
            }
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setOnClickListener {
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                event?.onMarkLocation(location.latitude, location.longitude)
            }
        }
        connectDisposable =
            HEQSDKModel.getInstance().getCameraConnectFlowable().doOnError {
            }.subscribe {
                if (it) {
                    isStartTemperature = MMKVClient.decodeBool("LASER_ENABLE",false)
                    if (isStartTemperature){
                        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.addLaserMeasureListener(
                            listener
                        )
                    }


                }
            }

    }


    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        stopLaserMeasure()
        connectDisposable?.dispose()
    }




    /**
     * The first super call is always overridden by the second: the requested value applies only
     * when a laser setting exists and measurement is on, otherwise the view is forced INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)

        val laserSetting = HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting
        if (laserSetting != null && isStartTemperature) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(INVISIBLE)
        }
    }

    fun startLaserMeasure() {
        // The product name is used only as a completion signal and its value is ignored; on error
        // nothing changes.
        HEQSDKManager.getInstance().getCamera()?.getProductName(

            object : CompletionResultCallback<String, HEQError> {
                override fun onError(error: HEQError?) {
                }

                override fun onData(data: String, error: HEQError?) {
                    isStartTemperature = true

                    HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.addLaserMeasureListener(listener)
                    // This passes the override's check because the flag was set just above,
                    // provided the camera exposes a laser setting.
                    visibility = VISIBLE

                }
            }


        )


    }

    fun stopLaserMeasure() {

        HEQSDKManager.getInstance().getCamera()?.getProductName(object : CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.removeLaserMeasureListener(
                    listener
                )
                isStartTemperature = false

                // With the flag now false, the override turns this GONE into INVISIBLE, so the
                // view keeps its layout space.
                visibility = GONE
            }

            override fun onError(error: HEQError?) {
            }

        })


    }

    /**
     * The bearing parameter carries a ground distance in metres, and yawRadians is the heading
     * that spreads it into north and east offsets.
     */
    private fun calcLocation(
        lat_a: Double,
        lng_a: Double,
        yawRadians: Double,
        bearing: Double
    ): LocationCoordinate2D {
        // Flat-earth step: one degree of latitude spans R·π/180 ≈ 111319.5 m, so 100 m due north
        // (yaw 0) adds about 0.000898° of latitude and no longitude.
        val EARTH_RADIUS = 6378137.0   //赤道半径(单位m)
        val new_lng_a = lng_a
        val new_lat_a = lat_a

        // The longitude divisor shrinks with cos(latitude) because meridians converge away from
        // the equator.
        val lng_b = new_lng_a + (bearing * sin(yawRadians)) /
                (EARTH_RADIUS * Math.PI / 180 * cos(Math.PI / 180 * new_lat_a))

        val lat_b = new_lat_a + (bearing * cos(yawRadians)) /
                (EARTH_RADIUS * Math.PI / 180)

        return LocationCoordinate2D(lat_b, lng_b)
    }

    private fun showAimLatLng(laserDistance: Double) {
        val flightParam =
            HEQSDKManager.getInstance().getFlightController().flightData
                .flightParam
        val lat = flightParam.lat
        val lng = flightParam.lng
        val yaw: Float = flightParam.yaw
        var yawRadians: Double
        var pitchRadians: Double
        val bodyYaw = yaw.toDouble()
        val gimbalYaw: Double = flightParam.gimbalYaw.toDouble()
        val gimbalPitch: Double = flightParam.gimbalPitch.toDouble()
        // The heading is the aircraft yaw plus the gimbal yaw, converted from degrees.
        yawRadians = Math.toRadians(bodyYaw + gimbalYaw)
        if (Utils.isVTOL()) {
            val airplanePitch: Float = flightParam.pitch
            pitchRadians = airplanePitch + Math.toRadians(gimbalPitch)
        } else {
            val airplanePitch: Float = flightParam.pitch
            pitchRadians = airplanePitch + Math.toRadians(gimbalPitch)
        }
        // A zero or upward pitch means the beam does not descend toward the ground, so no location
        // is produced.
        if (pitchRadians >= 0) {
            return
        }
        // Projects the slant range onto the ground; e.g. pitch -30° with 100 m gives about 86.6 m.
        val calcDistanceHelper: Double =
            Math.abs(cos(Math.abs(pitchRadians)) * laserDistance)

        // Stored coordinates are scaled by 10^7, e.g. 225431234 becomes 22.5431234.
        val calcLocation = calcLocation(lat / 10.0.pow(7.0), lng / 10.0.pow(7.0), yawRadians,
            calcDistanceHelper)
        // Routing through the listener reuses its formatting, storage and Event path.
        listener.onTargetLocation(calcLocation)
    }

    /**
     * onLocation fires for each computed target, and onMarkLocation fires when the user clicks a
     * stored target.
     */
    interface Event {
        fun onLocation(lat: Double, lng: Double)
        fun onMarkLocation(lat: Double, lng: Double)
    }
}
