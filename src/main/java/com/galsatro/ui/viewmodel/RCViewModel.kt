/*
 * Fetches the aircraft joystick mapping style from the remote controller once and publishes it to
 * observers.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.rc.AircraftMappingStyle
import com.galsatro.drone.rc.PairingStatus
import com.calvafen.mvvmlazy.base.BaseViewModel

class RCViewModel : BaseViewModel() {

    val joystickMode = MutableLiveData<AircraftMappingStyle>()

    fun init(){
        HEQSDKManager.getInstance().remoteController.getAircraftMappingStyle(object : CompletionResultCallback<AircraftMappingStyle,PairingStatus> {

            override fun onError(error: PairingStatus?) {

            }

            override fun onData(data: AircraftMappingStyle, error: PairingStatus?) {
                // Posts asynchronously; errors delivered through onError leave joystickMode unset.
                joystickMode.postValue(data)
            }
        })
    }
}
