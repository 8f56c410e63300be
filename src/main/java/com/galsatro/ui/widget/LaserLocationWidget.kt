/*
 * Turns laser range readings into a ground target coordinate, shows it as latitude and longitude,
 * and reports it through Event. Each distance reading from the camera's laser settings is posted
 * to the UI thread. showAimLatLng combines it with the aircraft position and the
 * aircraft-plus-gimbal heading and tilt, and calcLocation projects the point. The result is fed
 * back into the same listener's onTargetLocation, which prints it and stores it. The listener is
 * attached either when the camera connects with the saved LASER_ENABLE flag on, or after
 * startLaserMeasure's product-name callback succeeds.
 */
package com.galsatro.ui.widget

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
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
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.sin

class LaserLocationWidget(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {
    private lateinit var locationText: TextView
    /**
     * Receives every computed target through onLocation, and receives the stored target through
     * onMarkLocation when the widget is tapped; may be null, in which case the results are only
     * displayed.
     */
    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }
    /**
     * True while the listener is meant to be attached; setVisibility reads it to decide whether
     * the widget may be shown.
     */
    private var isStartTemperature = false
    /**
     * Last target, updated in place by onTargetLocation; 0.0/0.0 means no target yet.
     */
    private var location = LocationCoordinate2D(0.0, 0.0)
    private var connectDisposable: Disposable? = null

    private val listener = object : ILaserSettings.LaserMeasureListener {
        override fun onDistance(distance: Float) {
            // Readings are posted so that the flight data is read and the projection is done on
            // the UI thread.
            post {
                showAimLatLng(distance.toDouble())
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onTargetLocation(location: LocationCoordinate2D) {
            // Also posted, because showAimLatLng calls this directly and other callers may not be
            // on the UI thread.
            post {
                //7 位小数
                locationText.text = "${"%.7f".format(location.latitude)}\n${
                    "%.7f".format(
                        location.longitude
                    )
                }"
                this@LaserLocationWidget.location.latitude = location.latitude
                this@LaserLocationWidget.location.longitude = location.longitude
                event?.onLocation(location.latitude, location.longitude)
            }
        }

    }

    init {
        setPadding(
            this.dp2px(
                5
            ), this.dp2px(2), this.dp2px(5), this.dp2px(2)
        )
        background = context.getDrawable(R.drawable.app_bg_zoom)
    }

    /**
     * The layout is inflated and added here rather than in init, and the click and connection
     * handlers are set up at the same time.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val view =
            LayoutInflater.from(context).inflate(R.layout.widget_laser_location, null, false)
        locationText = view.findViewById(R.id.laser_location)
        locationText.setTextColor(Color.WHITE)
        setOnClickListener {
            // A zero in either coordinate is read as no target yet, so a tap before the first fix
            // does nothing.
            if (location.latitude != 0.0 && location.longitude != 0.0) {
                event?.onMarkLocation(location.latitude, location.longitude)
            }
        }
        connectDisposable =
            HEQSDKModel.getInstance().cameraConnectFlowable.doOnError {}.subscribe {
                if (it) {
                    // Once the camera connects, the saved flag decides whether measuring resumes
                    // without a call to startLaserMeasure.
                    isStartTemperature = MMKVClient.decodeBool("LASER_ENABLE", false)
                    if (isStartTemperature) {
                        HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
                            addLaserMeasureListener(listener)
                        }
                    }
                }
            }

        addView(view)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the listener and hides the widget before the connection subscription is dropped.
        stopLaserMeasure()
        connectDisposable?.dispose()
    }

    /**
     * A requested visibility takes effect only when the camera exposes laser settings and
     * measuring is on; otherwise the widget ends up INVISIBLE.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting == null) {
            //设置隐藏
            super.setVisibility(View.INVISIBLE)
            return
        }
        if (isStartTemperature) {
            super.setVisibility(visibility)
        } else {
            //设置隐藏
            super.setVisibility(View.INVISIBLE)
        }
    }

    fun startLaserMeasure() {
        // The listener is attached only after the product-name query returns data; on error
        // nothing changes and the widget stays as it was.
        HEQSDKManager.getInstance().getCamera()?.getProductName(object :
            CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                isStartTemperature = true
                HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
                    addLaserMeasureListener(listener)
                }
                setVisibility(VISIBLE)
            }

            override fun onError(error: HEQError?) {
            }

        })

    }


    fun stopLaserMeasure() {
        HEQSDKManager.getInstance().getCamera()?.getProductName(object :
            CompletionResultCallback<String, HEQError> {
            override fun onData(data: String, error: HEQError?) {
                HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting?.apply {
                    removeLaserMeasureListener(listener)
                }
                isStartTemperature = false
                // Because isStartTemperature is already false, setVisibility turns this GONE into
                // INVISIBLE.
                setVisibility(View.GONE)
            }

            override fun onError(error: HEQError?) {
            }

        })

    }

    /**
     * 根据经度纬度和方位角计算另一个经度纬度
     *  @param curLat:ddeg, NOT RADIANT
     * @param curLon:ddeg, NOT RADIANT
     * @param theta:方位角, 弧度
     * @param distanceToTour: m
     */
    private fun calcLocation(
        curLat: Double,
        curLon: Double,
        theta: Double,
        distanceToTour: Double
    ): LocationCoordinate2D {
        // Uses a spherical Earth with this radius, so one degree of latitude is 2πR/360 ≈
        // 111319.49 m.
        val earthRadius = 6378137.0
        val R2 = 2
        val R3 = 360
        val d_east = distanceToTour * sin(theta)
        val d_north = distanceToTour * cos(theta)
        // Going north, 100 m gives 100 / 111319.49 ≈ 0.000898° of latitude.
        val dlat = d_north / (earthRadius * R2 * Math.PI / R3)
        // A degree of longitude shrinks by cos(latitude): at 60° the same 100 m due east gives
        // about 0.001797° of longitude.
        val dlon = d_east / (earthRadius * cos(Math.PI * curLat / 180) * R2 * Math.PI / R3)
        return LocationCoordinate2D(curLat + dlat, curLon + dlon)
    }




    @SuppressLint("SetTextI18n")
    private fun showAimLatLng(laserDistance: Double) {
        val flightParam =
            HEQSDKManager.getInstance().flightController.flightData.flightParam
               val lat = flightParam.lat
                val lng = flightParam.lng
                val yaw = flightParam.yaw
                val pitch = flightParam.pitch
                val gimbalYaw = flightParam.gimbalYaw.toDouble()
                val gimbalPitch = flightParam.gimbalPitch.toDouble()
                // Heading is the aircraft yaw plus the gimbal yaw, in degrees, turned into
                // radians; 90 + 0 gives π/2, so the whole distance goes east.
                val angle = Math.toRadians(yaw + gimbalYaw)
                //分解出相对距离计算经纬度
                val tilt = if (!Utils.isVTOL()) {
                   pitch.toDouble() + Math.toRadians(gimbalPitch)
                } else {
                   pitch.toDouble() + Math.toRadians(gimbalPitch)
               }

                // A tilt of zero or above points level or upward, so no ground point is produced
                // and no target is reported.
                if (tilt>=0){
                    //云台未朝下，无法计算目标点
                    return
                }
                // Coordinates are stored as degrees times 1e7, so 225000000 is 22.5°. Only the
                // horizontal part of the slant range moves the point: 100 m at a 0.5236 rad (30°)
                // downward tilt is about 86.6 m. The point is shown and handed on as the target.
                listener.onTargetLocation(calcLocation(
                    lat.toDouble() / 10_000_000,
                    lng.toDouble() / 10_000_000,
                    angle,
                    abs(cos(abs(tilt)) * laserDistance)
                ))

    }


    /**
     * Callbacks to the host screen: onLocation for every new target, and onMarkLocation only when
     * the user taps with a valid target.
     */
    interface Event {
        fun onLocation(lat: Double, lng: Double)
        fun onMarkLocation(lat: Double, lng: Double)
    }
}
