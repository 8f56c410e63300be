/*
 * Loads flight-controller parameters into LiveData fields and writes user edits back to the
 * controller. initFlightParams starts one asynchronous read per parameter, and each callback that
 * reports no error posts its value, converting heights and radius from meters to feet when the
 * global unit setting is imperial. Each setter sends its value to the controller and posts success
 * or failure to setParamResult. It then posts either the new display value or the field's current
 * value again, so observers redraw the last accepted setting. All writes here use postValue, so
 * updates from SDK callback threads reach observers later on the main thread.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.IFlightController
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.fc.mavlink.common.MavlinkPropertyManager
import com.galsatro.drone.utils.GlobalUnit
import com.galsatro.drone.utils.UnitConversionUtil
import com.galsatro.drone.utils.UnitConversionUtil.UnitType
import com.galsatro.drone.utils.Utils
import com.calvafen.mvvmlazy.base.BaseViewModel

/**
 * The UI reads and edits settings only through the public MutableLiveData fields below and the set
 * methods.
 */
class FlightSettingViewModel : BaseViewModel() {
    /**
     * Cached once when the view model is created and used by every setter; initFlightParams
     * instead asks the manager for the controller again on each read.
     */
    private val flightController: IFlightController = HEQSDKManager.getInstance().flightController
    /**
     * Starts false and is never written in this class.
     */
    val flightConnect = MutableLiveData(false)
    /**
     * Display units: feet under imperial, otherwise meters, truncated to an Int.
     */
    val maxFlightHeightData = MutableLiveData<Int>()
    val fixedWingMinHeightData = MutableLiveData<Int>()
    val maxFlightRadiusData = MutableLiveData<Int>()
    /**
     * Defaults to true until initFlightParams posts the autopilot check.
     */
    val isPx4 = MutableLiveData(true)
    /**
     * Written only by setLowBatteryWarningThreshold; initFlightParams does not load it, so it
     * stays empty until a set succeeds.
     */
    val lowBatteryThresholdData = MutableLiveData<Int>()
    val seriousBatteryThresholdData = MutableLiveData<Int>()
    /**
     * Voltages are stored exactly as the controller reports them, with no unit conversion.
     */
    val lowBatteryVoltageData = MutableLiveData<Float>()
    val seriousBatteryVoltageData = MutableLiveData<Float>()

    /**
     * Same unit rule as maxFlightHeightData.
     */
    val goHomeHeightData = MutableLiveData<Int>()
    val cruiseSpeedData = MutableLiveData<Int>()
    /**
     * Filled only for the FPV model, from a Float truncated to an Int.
     */
    val trackSpeedData = MutableLiveData<Int>()

    val geofenceLimitBehaviorData = MutableLiveData<GeofenceLimitBehavior>()

    /**
     * Shared by every setter: true on success, false on failure. An observer cannot tell which
     * setting the result belongs to.
     */
    val setParamResult = MutableLiveData<Boolean>()


    /**
     * Issues all reads one after another without waiting, so callbacks can finish in any order and
     * each field updates on its own. A read that fails leaves its field unchanged, keeping any
     * earlier value.
     */
    fun initFlightParams() {
        HEQSDKManager.getInstance().flightController.getMagCalibrationSides(object :
            CompletionResultCallback<MagCalibrationSide, HEQError> {
            override fun onData(data: MagCalibrationSide, error: HEQError?) {
            }

            override fun onError(error: HEQError?) {
            }
        })
        HEQSDKManager.getInstance().flightController.getMissionMaxDistance(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {
            }

            override fun onError(error: HEQError?) {

            }
        })
        HEQSDKManager.getInstance().flightController.getMaxFlightHeight(object :
            CompletionResultCallback<Float, HEQError> {
            // Only an error-free result is posted. Example: a metric reading of 120.9 m is posted
            // as 120, because toInt truncates toward zero.
            override fun onData(value: Float, error: HEQError?) {
                if (error == null) {
                    if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                        maxFlightHeightData.postValue(UnitConversionUtil.convertMetersToFeet(value).toInt())
                    } else {
                        maxFlightHeightData.postValue(value.toInt())
                    }
                }

            }

            override fun onError(error: HEQError?) {

            }
        })

        // Only VTOL airframes have a fixed-wing minimum height; on others fixedWingMinHeightData
        // is never loaded.
        if (Utils.isVTOL()){
            HEQSDKManager.getInstance().flightController.getFixedWingMinHeight(object :
                CompletionResultCallback<Float, HEQError> {
                override fun onData(value: Float, error: HEQError?) {
                    if (error == null) {
                        if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                            fixedWingMinHeightData.postValue(UnitConversionUtil.convertMetersToFeet(value).toInt())
                        } else {
                            fixedWingMinHeightData.postValue(value.toInt())
                        }
                    }
                }

                override fun onError(error: HEQError?) {

                }
            })
        }

        HEQSDKManager.getInstance().flightController.getGoHomeHeightInMeters(object :
            CompletionResultCallback<Float, HEQError> {
            // Converted and truncated the same way as the maximum height, so all height fields
            // share one display unit.
            override fun onData(height: Float, error: HEQError?) {
                if (error == null) {
                    if (GlobalUnit.unitType == UnitConversionUtil.UnitType.IMPERIAL) {
                        goHomeHeightData.postValue(
                            UnitConversionUtil.convertMetersToFeet(height).toInt()
                        )
                    } else {
                        goHomeHeightData.postValue(height.toInt())
                    }
                }
            }

            override fun onError(error: HEQError?) {
            }
        })

        // The radius is also shown in feet under imperial, so the distance limit and the height
        // fields use the same unit.
        HEQSDKManager.getInstance().flightController.getMaxFlightRadius(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(value: Float, error: HEQError?) {
                if (error == null) {
                    if (GlobalUnit.unitType == UnitType.IMPERIAL) {
                        maxFlightRadiusData.postValue(UnitConversionUtil.convertMetersToFeet(value).toInt())
                    } else {
                        maxFlightRadiusData.postValue(value.toInt())
                    }
                }

            }

            override fun onError(error: HEQError?) {

            }
        })


        // Warning voltages are posted as received Floats, so the UI shows the controller's raw
        // value.
        HEQSDKManager.getInstance().flightController.getLowBatteryWarningVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(value: Float, error: HEQError?) {
                if (error == null) {
                    lowBatteryVoltageData.postValue(value)
                }

            }

            override fun onError(error: HEQError?) {
            }
        })

        HEQSDKManager.getInstance().flightController.getSeriousLowBatteryWarningVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(value: Float, error: HEQError?) {
                if (error == null) {
                    seriousBatteryVoltageData.postValue(value)
                }

            }

            override fun onError(error: HEQError?) {
            }
        })

        HEQSDKManager.getInstance().flightController.getCruiseSpeed(object :
            CompletionResultCallback<Int, HEQError> {
            // Cruise speed comes back as an Int and is posted without unit conversion.
            override fun onData(value: Int, error: HEQError?) {
                if (error == null) {
                    cruiseSpeedData.postValue(value.toInt())
                }

            }

            override fun onError(error: HEQError?) {
            }
        })

        // Track speed is read only for the FPV model. Example: 7.8 is posted as 7.
        if (HEQSDKManager.getInstance().model == Model.FPV) {
            HEQSDKManager.getInstance().flightController.getTrackSpeed(object :
                CompletionResultCallback<Float, HEQError> {
                override fun onData(value: Float, error: HEQError?) {
                    if (error == null) {
                        trackSpeedData.postValue(value.toInt())
                    }
                }

                override fun onError(error: HEQError?) {
                }
            })
        }
        HEQSDKManager.getInstance().flightController.getHorizontalLevelStatus()

        // The geofence behavior enum is posted unchanged, with no conversion step.
        HEQSDKManager.getInstance().flightController.getGeofenceLimitBehavior(object :
            CompletionResultCallback<GeofenceLimitBehavior, HEQError> {
            override fun onData(data: GeofenceLimitBehavior, error: HEQError?) {
                if (error == null) {
                    geofenceLimitBehaviorData.postValue(data)
                }
            }

            override fun onError(error: HEQError?) {
            }
        })
        // 12 is MAV_AUTOPILOT_PX4
        isPx4.postValue(MavlinkPropertyManager.getAutopilot() == 12L)
    }

    /**
     * The argument is always in meters and goes to the controller unchanged. Only the local
     * display value is converted, so the field keeps the unit that initFlightParams uses.
     */
    fun setMaxFlightRadius(radiusInMeters:Float){
        // Holds feet under imperial and the unchanged meters otherwise, which matches what the
        // field shows.
        val flightRadiusInFeet  = if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            UnitConversionUtil.convertMetersToFeet(radiusInMeters)
        } else {
            radiusInMeters
        }
        flightController.setMaxFlightRadius(radiusInMeters,object :
            CompletionCallback<HEQError> {
            // This callback reports both outcomes through onError: a null error means the write
            // succeeded.
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    maxFlightRadiusData.postValue(flightRadiusInFeet.toInt())
                }else{
                    // Posts the current value again so observers fire and a control that was moved
                    // can snap back. The value read here can lag behind a post that the main
                    // thread has not yet applied.
                    maxFlightRadiusData.postValue(maxFlightRadiusData .value)
                }
            }
        })

    }

    /**
     * Same flow as setMaxFlightRadius: the controller gets meters, and the field gets the
     * converted, truncated display value.
     */
    fun setMaxFlightHeight(heightInMeters: Float) {
        val flightHeightInFeet  = if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            UnitConversionUtil.convertMetersToFeet(heightInMeters)
        } else {
             heightInMeters
        }
        flightController.setMaxFlightHeight(heightInMeters,object :
            CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    maxFlightHeightData.postValue(flightHeightInFeet.toInt())
                }else{
                    maxFlightHeightData.postValue(maxFlightHeightData .value)
                }
            }
        })

    }

    /**
     * Called only where the fixed-wing height applies; the unit handling is the same as for the
     * other height setters.
     */
    fun setFixedWingMinHeight(heightInMeters: Float) {
        val fixedWingHeightInFeet = if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            UnitConversionUtil.convertMetersToFeet(heightInMeters)
        } else {
            heightInMeters
        }

        flightController.setFixedWingMinHeight(heightInMeters, object :
            CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    fixedWingMinHeightData.postValue(fixedWingHeightInFeet.toInt())
                } else {
                    fixedWingMinHeightData.postValue(fixedWingMinHeightData.value)
                }
            }
        })
    }


    /**
     * The controller always gets meters; under imperial the field gets feet truncated to an Int.
     */
    fun setGoHomeHeightInMeters(heightInMeters: Float) {
        val goHomeHeightInFeet = if (GlobalUnit.unitType == UnitType.IMPERIAL) {
            UnitConversionUtil.convertMetersToFeet(heightInMeters)
        } else {
            heightInMeters
        }

        flightController.setGoHomeHeightInMeters(heightInMeters, object :
            CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    goHomeHeightData.postValue(goHomeHeightInFeet.toInt())
                } else {
                    goHomeHeightData.postValue(goHomeHeightData.value)
                }
            }
        })
    }

    /**
     * Speed is sent and posted as the same Int, with no conversion.
     */
    fun setCruiseSpeed(cruiseSpeed: Int) {
        flightController.setCruiseSpeed(cruiseSpeed, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    cruiseSpeedData.postValue(cruiseSpeed)
                }else{
                    cruiseSpeedData.postValue(cruiseSpeedData .value)

                }
            }
        })
    }

    /**
     * The controller takes a Float, so the Int is widened for the call, while the field keeps the
     * original Int.
     */
    fun setTrackSpeed(trackSpeed: Int) {
        flightController.setTrackSpeed(trackSpeed.toFloat(), object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    trackSpeedData.postValue(trackSpeed)
                }else{
                    trackSpeedData.postValue(trackSpeedData .value)

                }
            }
        })
    }

    /**
     * On success the chosen enum becomes the displayed behavior; on failure the previous one is
     * posted again.
     */
    fun setGeofenceLimitBehavior(behavior: GeofenceLimitBehavior){
        flightController.setGeofenceLimitBehavior(behavior, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    geofenceLimitBehaviorData.postValue(behavior)
                }else{
                    geofenceLimitBehaviorData.postValue(geofenceLimitBehaviorData .value)

                }
            }
        })
    }

    /**
     * Together with setSeriousLowBatteryWarningThreshold, these are the only writers of the
     * threshold fields.
     */
    fun setLowBatteryWarningThreshold(threshold: Int) {
        flightController.setLowBatteryWarningThreshold(threshold, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    lowBatteryThresholdData.postValue(threshold)
                }else{
                    lowBatteryThresholdData.postValue(lowBatteryThresholdData .value)

                }
            }
        })
    }

    /**
     * Follows the same flow as the low threshold, and posts to its own field.
     */
    fun setSeriousLowBatteryWarningThreshold(threshold: Int) {
        flightController.setSeriousLowBatteryWarningThreshold(threshold, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    seriousBatteryThresholdData.postValue(threshold)
                }else{
                    seriousBatteryThresholdData.postValue(seriousBatteryThresholdData .value)
                }
            }
        })
    }

    /**
     * The voltage Float is sent and stored unchanged; the parameter name says threshold, but the
     * value goes to the voltage field.
     */
    fun setLowBatteryWarningVoltage(threshold: Float) {
        flightController.setLowBatteryWarningVoltage(threshold, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    lowBatteryVoltageData.postValue(threshold)
                }else{
                    lowBatteryVoltageData.postValue(lowBatteryVoltageData .value)
                }
            }
        })
    }

    /**
     * The serious-level voltage follows the same flow as setLowBatteryWarningVoltage.
     */
    fun setSeriousLowBatteryWarningVoltage(threshold: Float) {
        flightController.setSeriousLowBatteryWarningVoltage(threshold, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                setParamResult.postValue(error == null)
                if (error == null) {
                    seriousBatteryVoltageData.postValue(threshold)
                }else{
                    seriousBatteryVoltageData.postValue(seriousBatteryVoltageData .value)
                }
            }
        })
    }



    /**
     * Fixed bounds that callers can read without an instance. No unit conversion is applied to
     * these constants here.
     */
    companion object {
        private const val MAX_FLIGHT_HEIGHT = 500
        private const val MIN_FLIGHT_HEIGHT = 20

        private const val MAX_GEOFENCE_LIMIT = 15000
        private const val MIN_GEOFENCE_LIMIT = 20

        /**
         * Returns the constant as is, whatever the current unit setting.
         */
        fun getMaxFlightHeight(): Int {
            return MAX_FLIGHT_HEIGHT
        }


        fun getMinFlightHeight(): Int {
            return MIN_FLIGHT_HEIGHT
        }



        /**
         * Upper and lower geofence bounds are exposed only through these getters, because the
         * constants are private.
         */
        fun getMaxGeofenceLimit(): Int {
            return MAX_GEOFENCE_LIMIT
        }

        fun getMinGeofenceLimit(): Int {
            return MIN_GEOFENCE_LIMIT
        }
    }
}
