/*
 * Shows the aircraft's height, its distance from the home point and, optionally, a running
 * flight-path total ("voyage"), each formatted in feet or meters according to GlobalUnit.unitType.
 * On attach it inflates its layout once and subscribes to flight status, unit type, altitude and
 * aircraft position streams, and on detach it disposes them. Voyage is summed by polling the
 * flight controller position once a second while the status is STATE_ACTIVE. STANDBY stops the
 * polling and marks the next ACTIVE to restart the total from zero. Values are kept in meters, so
 * a unit change can redraw the labels without waiting for new data.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.LocationCoordinate2D
import com.galsatro.drone.fc.enums.FlightStatus
import com.galsatro.drone.utils.CoordinateUtil
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.view.StrokeTextView
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

class FlightInfoWidget(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

    /**
     * Height, distance and voyage are stored in meters, and feet are derived only when text is
     * formatted.
     */
    private var height: Double = 0.0
    private var distance: Double = 0.0
    private var voyage: Double = 0.0
    /**
     * Read from the show_voyage XML attribute, default false, and changeable later through
     * showVoyage(Boolean).
     */
    private var showVoyage: Boolean = false

    private lateinit var heightText: StrokeTextView
    private lateinit var distanceText: StrokeTextView
    private lateinit var voyageText: StrokeTextView

    private val compositeDisposable = CompositeDisposable()
    private var voyageDisposable: Disposable? = null

    /**
     * Previous one-second sample used as the start of the next leg; it stays null until the first
     * non-zero fix.
     */
    private var lastLatLng: LocationCoordinate2D? = null
    /**
     * Set on STANDBY and consumed by the next STATE_ACTIVE, so the total is zeroed once per new
     * flight session.
     */
    private var refreshVoyage = AtomicBoolean(false)

    init {
        context.theme.obtainStyledAttributes(
            attrs,
            R.styleable.FlightInfoAttr,
            0, 0
        ).apply {
            try {
                showVoyage = getBoolean(
                    R.styleable.FlightInfoAttr_show_voyage, false
                )
            } finally {
                // Recycled in finally so the TypedArray is returned even if reading the attribute
                // throws.
                recycle()
            }
        }
    }

    // Raw positions are integers in units of 1e-7 degrees.
    private fun startCalculateVoyage() {
        // The interval runs on the io scheduler but ticks are delivered on the main thread, so the
        // text view is updated safely from the UI thread.
        voyageDisposable = Observable.interval(1000, TimeUnit.MILLISECONDS)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                val point = HEQSDKManager.instance.flightController.flightData.flightHEQPosition
                // A 0,0 position is treated as no fix, so the tick is skipped and the baseline is
                // left unchanged.
                if (point.lat == 0 && point.lng == 0) {
                    return@subscribe
                }
                // The first valid fix only seeds the baseline, and distance starts accruing from
                // the next tick.
                if (lastLatLng == null) {
                    // For example, a raw latitude of 473977418 becomes 47.3977418 degrees.
                    lastLatLng = LocationCoordinate2D(point.lat / 1E7, point.lng / 1E7)
                    return@subscribe
                }
                val currentLatLng = LocationCoordinate2D(point.lat / 1E7, point.lng / 1E7)
                lastLatLng?.let {
                    // Adds the straight-line leg in meters, so legs of 3 m and then 4 m display
                    // "VO: 7.0 m".
                    voyage += CoordinateUtil.calculateLineDistance(currentLatLng, it)
                    if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                        voyageText.text = String.format("VO: %.1f ft", UnitConversionUtil.convertMetersToFeet(voyage))
                    } else {
                        voyageText.text = String.format("VO: %.1f m", voyage)
                    }
                }
                // The current point becomes the start of the next leg.
                lastLatLng = LocationCoordinate2D(point.lat / 1E7, point.lng / 1E7)
            }
    }

    private fun subscribeVoyage() {
        // UNKNOWN is filtered out, so it neither starts nor stops voyage polling.
        compositeDisposable.add(HEQSDKModel.instance.flightStatusFlowable
            .filter { it != FlightStatus.UNKNOWN }
            .doOnError { }
            .subscribe {
                when (it) {
                    FlightStatus.STATE_ACTIVE -> {
                        // Resets only after a STANDBY, so a repeated ACTIVE without a standby
                        // keeps adding to the same total.
                        if (refreshVoyage.get()) {
                            refreshVoyage.set(false)
                            voyage = 0.0
                        }
                        startCalculateVoyage()
                    }
                    FlightStatus.STATE_STANDBY -> {
                        // Polling stops but the last total stays on screen until the next ACTIVE
                        // resets it.
                        voyageDisposable?.dispose()
                        refreshVoyage.set(true)
                    }
                    else -> {

                    }
                }
            })
    }

    private fun subscribeUnitType() {
        compositeDisposable.add(GlobalUnit.getUnitTypeFlowable()
            .doOnError {  }
            .subscribe {
                // On any unit change, all three labels are re-rendered from the stored meter
                // values.
                if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                    heightText.text = String.format("H: %.1f ft", UnitConversionUtil.convertMetersToFeet(height))
                    distanceText.text = String.format("D: %.1f ft", UnitConversionUtil.convertMetersToFeet(distance))
                    voyageText.text = String.format("VO: %.1f ft", UnitConversionUtil.convertMetersToFeet(voyage))
                } else {
                    heightText.text = String.format("H: %.1f m", height)
                    distanceText.text = String.format("D: %.1f m", distance)
                    voyageText.text = String.format("VO: %.1f m", voyage)
                }
            })
    }

    private fun subscribeAircraftPosition() {
        compositeDisposable.add(HEQSDKModel.instance.aircraftPositionFlowable
            .doOnError { }
            .subscribe { latlng ->
                if (latlng.latitude == 0.0 && latlng.longitude == 0.0) {
                    return@subscribe
                }
                val homePosition =
                    HEQSDKManager.instance.flightController.flightData.homeHEQPosition
                // Without a recorded home point there is nothing to measure from, so the label is
                // not updated.
                if (homePosition.lat == 0 && homePosition.lng == 0) {
                    return@subscribe
                }
                val homeLatLng = LocationCoordinate2D(homePosition.lat / 1E7, homePosition.lng / 1E7)
                // Home is converted from raw 1e-7 units, while the stream's position is already in
                // degrees.
                val distanceTemp = CoordinateUtil.calculateLineDistance(homeLatLng, latlng)
                distance = distanceTemp
                if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                    distanceText.text = String.format("D: %.1f ft", UnitConversionUtil.convertMetersToFeet(distanceTemp))
                } else {
                    distanceText.text = String.format("D: %.1f m", distanceTemp)
                }
            })
    }

    private fun subscribeAltitude() {
        compositeDisposable.add(
            HEQSDKModel.instance.altitudeFlowable
            .doOnError {  }
            .subscribe {
                // The altitude passes through Float, so the stored height has float precision.
                val heightFloat = it.toFloat()
                height = heightFloat.toDouble()

                if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                    heightText.text =  String.format("H: %.1f ft", UnitConversionUtil.convertMetersToFeet(heightFloat))
                } else {
                    heightText.text = String.format("H: %.1f m", heightFloat)
                }
            }
        )
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Views are inflated only on the first attach; later attaches reuse them instead of adding
        // a second copy.
        if (!::heightText.isInitialized) {
            val inflater = inflate(context, R.layout.widget_flight_info, null)
            heightText = inflater.findViewById(R.id.height)
            distanceText = inflater.findViewById(R.id.distance)
            voyageText = inflater.findViewById(R.id.voyage)
            addView(inflater,LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
            ))
        }
        if (showVoyage) {
            voyageText.visibility = VISIBLE
        } else {
            voyageText.visibility = GONE
        }
        // The voyage label is drawn immediately, because its stream only updates it once a second
        // while flying.
        if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            voyageText.text =  String.format("VO: %.1f ft", UnitConversionUtil.convertMetersToFeet(voyage))
        } else {
            voyageText.text = String.format("VO: %.1f m", voyage)
        }
        // Subscriptions are created on every attach, and onDetachedFromWindow clears them so they
        // do not accumulate.
        subscribeVoyage()
        subscribeUnitType()
        subscribeAltitude()
        subscribeAircraftPosition()
    }

    fun showVoyage(show: Boolean) {
        showVoyage = show
        // Before the first attach, only the flag is stored, and onAttachedToWindow applies it.
        if (!::voyageText.isInitialized) {
            return
        }
        if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            voyageText.text =  String.format("VO: %.1f ft", UnitConversionUtil.convertMetersToFeet(voyage))
        } else {
            voyageText.text = String.format("VO: %.1f m", voyage)
        }
        if (showVoyage) {
            voyageText.visibility = VISIBLE
        } else {
            voyageText.visibility = GONE
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the current subscriptions but leaves the container usable for the next
        // attach.
        compositeDisposable.clear()
        // The voyage interval is not in the composite, so it is disposed separately.
        voyageDisposable?.dispose()
    }
}
