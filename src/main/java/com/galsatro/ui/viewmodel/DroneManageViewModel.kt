/*
 * Loads the flight controller serial number into LiveData, then the UOM real-name registration
 * state. getDroneSN uses the cached serial from flight data and only asks the controller when that
 * value is 0. Either way, requestVerifyStatus runs after the serial is posted, so the state
 * request always follows the serial lookup.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uom.UASRemoteIDManager
import com.galsatro.uom.enums.RealNameRegistrationState
import com.calvafen.mvvmlazy.base.BaseViewModel

class DroneManageViewModel : BaseViewModel() {

    val fcSN = MutableLiveData<String>()

    val realNameState = MutableLiveData<RealNameRegistrationState>()

    override fun initData() {
        getDroneSN()
    }

    fun getDroneSN() {
        val fcsn = HEQSDKManager.getInstance().flightController.flightData.settingParam.fcsn
        // A cached serial of 0 is taken to mean it has not been read yet.
        if (fcsn == 0) {
            HEQSDKManager.getInstance().flightController.getFlightControllerSN(object : CompletionResultCallback<Int, HEQError>{
                override fun onData(data: Int, error: HEQError?) {
                    // postValue lets these callbacks update LiveData from a non-main thread.
                    fcSN.postValue(data.toString())
                    requestVerifyStatus()
                }

                override fun onError(error: HEQError?) {
                }
            })
        } else {
            fcSN.postValue(fcsn.toString())
            requestVerifyStatus()
        }
    }

    fun requestVerifyStatus() {
        UASRemoteIDManager.getInstance().requestRealNameStateFromUOM(object : CompletionResultCallback<RealNameRegistrationState, HEQError>{
            override fun onData(data: RealNameRegistrationState, error: HEQError?) {
                realNameState.postValue(data)
            }

            override fun onError(error: HEQError?) {

            }
        })
    }
}
