/*
 * Reads the flight controller's configured limits and settings from the SDK singleton when
 * initFlightControllerParam is called. Each private getter sends one request and hands the
 * controller a callback object: onData receives the typed value (Float heights and distances in
 * meters, Int thresholds and speeds, or an enum) together with a nullable error, and onError
 * receives a possibly null error. The requests are issued back to back, and nothing in this class
 * waits for one reply before sending the next query. The aircraft model is read once, when the
 * factory is built, and that stored value gates the VTOL-only queries.
 */
package com.galsatro.uxsdk.bus

import android.util.Log
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.extension.isVTOL
import com.galsatro.drone.fc.enums.GeofenceLimitBehavior
import com.galsatro.drone.fc.enums.MagCalibrationSide
import com.galsatro.drone.mission.enums.MissionDataLinkLossAction

class FlightParamFactory {

    /**
     * Read once at construction rather than on each call, so both isVTOL gates use this stored
     * value.
     */
    private val model = HEQSDKManager.getInstance().model

    //获取罗盘水平校准或垂直校准后的相关参数
    private fun getMagCalibrationSides() {

        // The controller reports which compass calibration sides have been completed as a
        // MagCalibrationSide value through onData.
        HEQSDKManager.getInstance().flightController.getMagCalibrationSides(object :
            CompletionResultCallback<MagCalibrationSide, HEQError> {
            override fun onData(data: MagCalibrationSide, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取飞行的最大高度 M为单位
    private fun getMaxFlightHeight() {
        HEQSDKManager.getInstance().flightController.getMaxFlightHeight(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取固定翼飞机最低高度M , 只有垂起固定翼飞机才有
    private fun getFixedWingMinHeight() {
        // Fixed-wing minimum height exists only on VTOL aircraft, so other models return before
        // any request is sent and neither callback fires.
        if (!isVTOL(model)) return

        HEQSDKManager.getInstance().flightController.getFixedWingMinHeight(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取返航高度M
    private fun getGoHomeHeightInMeters() {
        // The return-to-home height arrives as a Float in meters.
        HEQSDKManager.getInstance().flightController.getGoHomeHeightInMeters(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取飞行的最大距离 M为单位
    private fun getMaxFlightRadius() {
        HEQSDKManager.getInstance().flightController.getMaxFlightRadius(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取低电量警告阈值
    private fun getLowBatteryWarningThreshold() {
        // Warning thresholds are typed Int here, unlike the Float voltage warnings below, so the
        // two kinds need separate callback types.
        HEQSDKManager.getInstance().flightController.getLowBatteryWarningThreshold(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取电池严重低电量的阈值
    private fun getSeriousLowBatteryWarningThreshold() {
        HEQSDKManager.getInstance().flightController.getSeriousLowBatteryWarningThreshold(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取巡航速度
    private fun getCruiseSpeed() {
        HEQSDKManager.getInstance().flightController.getCruiseSpeed(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取低电压警告阈值
    private fun getLowBatteryWarningVoltage() {
        HEQSDKManager.getInstance().flightController.getLowBatteryWarningVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }


        })
    }

    //获取严重低电压警告阈值
    private fun getSeriousLowBatteryWarningVoltage() {
        HEQSDKManager.getInstance().flightController.getSeriousLowBatteryWarningVoltage(object :
            CompletionResultCallback<Float, HEQError> {
            override fun onData(data: Float, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取地理围栏限制行为
    private fun getGeofenceLimitBehavior() {
        // The reply is a GeofenceLimitBehavior enum value, the behavior set for when the geofence
        // limit is reached.
        HEQSDKManager.getInstance().flightController.getGeofenceLimitBehavior(object :
            CompletionResultCallback<GeofenceLimitBehavior, HEQError> {
            override fun onData(data: GeofenceLimitBehavior, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取任务的最大距离
    private fun getMissionMaxDistance() {
        HEQSDKManager.getInstance().flightController.getMissionMaxDistance(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    //获取数据链路断开行为
    private fun getDataLinkLossAction() {
        // The link-loss action is typed with the mission package's MissionDataLinkLossAction enum,
        // even though it is read through the flight controller.
        HEQSDKManager.getInstance().flightController.getDataLinkLossAction(object :
            CompletionResultCallback<MissionDataLinkLossAction, HEQError> {
            override fun onData(data: MissionDataLinkLossAction, error: HEQError?) {

            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    /**
     * Queries the flight controller serial, returned as an Int, and writes the reply or the error
     * code to the error log; non-VTOL models return before sending the request.
     */
    private fun getFlightControllerSN() {
        if (!isVTOL(model)) return

        HEQSDKManager.getInstance().flightController.getFlightControllerSN(object :
            CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) {
                Log.e("getFlightControllerSN", "onData: ${data}")

            }

            override fun onError(error: HEQError?) {
                // The error may be null, in which case the string template writes the text null.
                Log.e("getFlightControllerSN", "onData: ${error?.code}")

            }

        })
    }


    /**
     * Fires each parameter query in turn on the calling thread; this returns Unit, so the values
     * are only ever seen inside the callbacks above.
     */
    fun initFlightControllerParam() {
        getMagCalibrationSides()
        getMaxFlightHeight()
        // For non-VTOL models this returns at once, so the remaining queries run the same way on
        // every model.
        getFixedWingMinHeight()
        getGoHomeHeightInMeters()
        getMaxFlightRadius()
        getLowBatteryWarningThreshold()
        getSeriousLowBatteryWarningThreshold()
        getCruiseSpeed()
        getLowBatteryWarningVoltage()
        getSeriousLowBatteryWarningVoltage()
        getGeofenceLimitBehavior()

        //获取是否校准水平
        HEQSDKManager.getInstance().flightController.getHorizontalLevelStatus()

        getDataLinkLossAction()


    }
}
