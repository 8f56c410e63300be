/*
 * Exposes flight controller sensor calibration states to the UI as LiveData. registerCallBack
 * hooks a listener into the SDK's flight controller, and each sensor update fans out to four of
 * the status fields through postValue. Because of postValue, updates arriving on any thread reach
 * observers on the main thread.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.fc.bean.SensorStatus
import com.galsatro.drone.fc.enums.SensorStatusEnum
import com.galsatro.drone.fc.listeners.ValueChangeListener
import com.galsatro.ui.models.CalibrationResourcesModel
import com.calvafen.mvvmlazy.base.BaseViewModel

class ControlSettingViewModel : BaseViewModel() {

    val compassCalibrationStatus = MutableLiveData<SensorStatusEnum>()
    val accelCalibrationStatus = MutableLiveData<SensorStatusEnum>()
    val gyroscopeCalibrationStatus = MutableLiveData<SensorStatusEnum>()
    val horizontalLevelCalibrationStatus = MutableLiveData<SensorStatusEnum>()
    val airspeedCalibrationStatus = MutableLiveData<SensorStatusEnum>()

    val flightConnect = MutableLiveData(false)

    /**
     * The calibration step chosen by the user, set and read by callers; it starts at Ready.
     */
    var userCalibrationOperation: Operation = Operation.Ready

    private val resourcesModel = CalibrationResourcesModel()

    fun registerCallBack() {
        HEQSDKManager.getInstance().flightController.addSensorCall(object : ValueChangeListener<SensorStatus> {
            override fun onChange(value: SensorStatus) {
                compassCalibrationStatus.postValue(value.mag)
                accelCalibrationStatus.postValue(value.accel)
                gyroscopeCalibrationStatus.postValue(value.gyro)
                horizontalLevelCalibrationStatus.postValue(value.horizontalLevel)
            }
        })
    }

    /**
     * Returns the one model created with this view model, so every caller shares the same
     * instance.
     */
    val resourceMode: CalibrationResourcesModel get() {
        return resourcesModel
    }

    enum class Operation {
        Ready,
        Calibrating,
        Canceling,
        Finished
    }
}
