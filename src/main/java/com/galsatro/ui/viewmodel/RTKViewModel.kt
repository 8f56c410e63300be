/*
 * Exposes the RTK reference-station source, service state and error codes to the UI as flows fed
 * by RTKManager callbacks. initRTKReferenceStationSource queries the source and, for the custom
 * network service, registers a listener that pushes state and errors into rtkStatus and rtkError
 * through viewModelScope. The settings, start and stop methods cast customRTKManager to
 * CustomRTKManager and forward to it. startNetworkRTKService reads rtkStatus, so its check only
 * sees live state once the listener has been registered.
 */
package com.galsatro.ui.viewmodel

import androidx.lifecycle.viewModelScope
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.kml.CoordinateSystem
import com.galsatro.drone.rtk.CustomRTKManager
import com.galsatro.drone.rtk.INetworkServiceInfoListener
import com.galsatro.drone.rtk.RTKCustomNetworkSetting
import com.galsatro.drone.rtk.RTKManager
import com.galsatro.drone.rtk.RTKReferenceStationSource
import com.galsatro.drone.rtk.RTKServiceState
import com.calvafen.mvvmlazy.base.BaseViewModel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

class RTKViewModel : BaseViewModel() {

    val rtkReferenceStationSource =
        MutableStateFlow(RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE)
    val rtkStatus = MutableStateFlow(RTKServiceState.DISCONNECTED)
    /**
     * A shared flow created with default arguments has no replay, so errors emitted while nothing
     * collects are not kept for later collectors.
     */
    var rtkError = MutableSharedFlow<HEQError>()

    /**
     * 获取rtk配置模式
     *
     */
    fun initRTKReferenceStationSource() {
        RTKManager.getInstance().getRTKReferenceStationSource(object :
            CompletionResultCallback<RTKReferenceStationSource, HEQError> {
            override fun onData(data: RTKReferenceStationSource, error: HEQError?) {
                // Only the custom network source registers the listener, so for other sources
                // rtkStatus stays at its DISCONNECTED default.
                when (data) {
                    RTKReferenceStationSource.CUSTOM_NETWORK_SERVICE -> {
                        RTKManager.getInstance().customRTKManager.addNetworkServiceInfoListener(
                            networkServiceInfoListener
                        )
                    }

                    else -> {}
                }

                // emit is a suspend function, so the plain callback launches a coroutine to
                // publish the source.
                viewModelScope.launch {
                    rtkReferenceStationSource.emit(data)
                }
            }

            override fun onError(error: HEQError?) {

            }

        })
    }

    /**
     * The same instance is passed to both add and remove, so removal matches the registered
     * listener by this reference.
     */
    private val networkServiceInfoListener = object : INetworkServiceInfoListener {

        override fun onServiceStateUpdate(rtkServiceState: RTKServiceState) {
            viewModelScope.launch {
                rtkStatus.emit(rtkServiceState)
            }
        }

        override fun onErrorCodeUpdate(error: HEQError) {
            viewModelScope.launch {
                rtkError.emit(error)
            }
        }
    }

    /**
     * 设置RTK配置
     *
     */
    fun setCustomNetworkRTKSettings(rtkCustomNetworkSetting: RTKCustomNetworkSetting) {
        val customRTKManager: CustomRTKManager =
            RTKManager.getInstance().customRTKManager as CustomRTKManager
        customRTKManager.setCustomNetworkRTKSettings(
            rtkCustomNetworkSetting
        )
    }

    /**
     * 启动rtk服务
     *
     */
    fun startNetworkRTKService() {
        // Skips the start call when already CONNECTED, for example after a second tap on a start
        // button.
        if (rtkStatus.value == RTKServiceState.CONNECTED) {
            return
        }

        val customRTKManager: CustomRTKManager =
            RTKManager.getInstance().customRTKManager as CustomRTKManager

        // The coordinate system is fixed to WGS84 for every start request.
        customRTKManager.startNetworkRTKService(CoordinateSystem.WGS84,object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {

            }

        })
    }

    /**
     * 停止rtk服务
     *
     */
    fun stopNetworkRTKService() {
        val customRTKManager: CustomRTKManager =
            RTKManager.getInstance().customRTKManager as CustomRTKManager
        customRTKManager.stopNetworkRTKService(object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {

            }

        })
    }

    fun removeNetworkServiceInfoListener() {
        val customRTKManager: CustomRTKManager =
            RTKManager.getInstance().customRTKManager as CustomRTKManager
        customRTKManager.removeNetworkServiceInfoListener(networkServiceInfoListener)
    }
}
