/*
 * Backs a common settings screen with LiveData for firmware and app versions and the virtual
 * joystick setting. initData fills these from the flight controller, the package manager and MMKV.
 * continuesClick counts rapid taps to trigger a hidden action, and startPair asks the remote
 * controller to begin pairing. The firmware version arrives through an SDK callback, so it may be
 * posted after the other values.
 */
package com.galsatro.ui.viewmodel

import android.content.pm.PackageManager
import android.os.SystemClock

import androidx.lifecycle.MutableLiveData

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.fc.enums.PairState
import com.galsatro.drone.rc.PairingStatus
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

class CommonSettingViewModel : BaseViewModel() {

    private val flightController = HEQSDKManager.getInstance().flightController

    /**
     * These fields show N/A until a lookup posts a value; a failed lookup leaves N/A in place.
     */
    val firmwareVersionData = MutableLiveData<String>("N/A")
    val snData = MutableLiveData<String>("N/A")
    val snShow = MutableLiveData<Boolean>(false)
    val appVersionData = MutableLiveData<String>("N/A")

    val virtualJoystickShow = MutableLiveData<Boolean>(false)
    val virtualJoystickEnableData = MutableLiveData<Boolean>(false)

    val visualLandingEnableData = MutableLiveData<Boolean>(false)

    /**
     * Uptime timestamps of the current tap burst; index 0 always holds the burst's first tap.
     */
    private var mHits: MutableList<Long> = mutableListOf()
    private val DURATION = 5000
    private val COUNTS = 5
    /**
     * Runs block once COUNTS taps land within DURATION ms of the first tap. Taps at 0, 1000, 2000,
     * 3000 and 4000 ms fill the list to five and fire block. A tap 5000 ms or more after the first
     * starts a new burst with itself as the first tap. Clearing after firing means five fresh taps
     * are needed again.
     */
    fun continuesClick(block: () -> Unit) {
        if (mHits.isEmpty()) {
            mHits.add(0, SystemClock.uptimeMillis())
        } else {
            if (DURATION <= SystemClock.uptimeMillis() - mHits[0]) {
                mHits.clear()
                mHits.add(0, SystemClock.uptimeMillis())
            } else {
                mHits.add(SystemClock.uptimeMillis())
                if (mHits.size >= COUNTS) {
                    mHits.clear()
                    block()
                }
            }
        }
    }

    private fun getVirtualJoystickConfig() {
        // Defaults to enabled when nothing is stored.
        virtualJoystickEnableData.postValue(MMKVClient.decodeBool("VIRTUAL_JOYSTICK_ENABLE", true))
    }

    override fun initData() {
        super.initData()
        getFWVersion()
        getAppVersion()

        getVirtualJoystickConfig()
    }

    private fun cameraStorage() {
    }

    private fun getFWVersion() {
        flightController.getVersion(object : CompletionResultCallback<String, HEQError> {
            // The error argument is not checked, so any data delivered here is shown.
            override fun onData(data: String, error: HEQError?) {
                firmwareVersionData.postValue(data)
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun getAppVersion() {
        val context = HEQSDKManager.getInstance().getApplication()
        val pm = HEQSDKManager.getInstance().getApplication().packageManager
        try {
            // Looks up this app's own package by name; if the lookup throws, appVersionData stays
            // N/A.
            val packageInfo = pm.getPackageInfo(context.packageName, 0)
            appVersionData.postValue(packageInfo.versionName)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
    }


    fun startPair() {
        // Starts pairing on the remote controller; neither callback updates any LiveData here.
        HEQSDKManager.getInstance().remoteController.startPairing(object : CompletionResultCallback<PairState,PairingStatus> {
            override fun onData(data: PairState, error: PairingStatus?) {

            }
            override fun onError(error: PairingStatus?) {

            }

        })
    }



}
