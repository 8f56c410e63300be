/*
 * Test screen that initialises the drone SDK with callbacks that do nothing. It picks the G640
 * camera type and hands the resulting camera to the SDK manager. It also makes sure a "Video"
 * folder exists in the app's external files area and registers a connection listener that ignores
 * its events. onCreate does all of this before handing the activity to the map widget.
 */
package com.galsatro.ui.activities

import android.os.Bundle
import com.galsatro.R
import com.galsatro.databinding.ActivityTestBinding
import com.galsatro.drone.ComponentKey
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.ISDKManagerCallback
import com.galsatro.drone.commom.BaseComponent
import com.galsatro.drone.commom.ComponentIndexType
import com.galsatro.drone.fc.listeners.ConnectListener
import com.galsatro.icatch_normal.WasintekCameraManager
import com.galsatro.icatch_normal.WasintekCameraType
import com.galsatro.ui.viewmodel.MainViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity

class TestActivity : BaseVmDbActivity<MainViewModel, ActivityTestBinding>() {

    override fun initContentView(): Int {
        return R.layout.activity_test
    }

    override fun initVariableId(): Int {
        return 0
    }

    private fun initSDK() {
        // Every callback body is empty, so component changes, product connection and registration
        // are received but not acted on.
        HEQSDKManager.getInstance().initSDK(object : ISDKManagerCallback {
            override fun onComponentChange(
                componentKey: ComponentKey,
                component: BaseComponent,
                componentIndexType: ComponentIndexType
            ) {

            }

            override fun onProductConnect() {

            }

            override fun onRegister() {

            }
        })

        WasintekCameraManager.setCameraType(WasintekCameraType.G640)
        // getCamera may return null; in that case no camera is handed to the SDK manager.
        WasintekCameraManager.getCamera()?.let {
            HEQSDKManager.getInstance().setCamera(it)
        }

        // getExternalFilesDir returns null when shared storage is not available, and the folder
        // step is then skipped.
        getExternalFilesDir("Video")?.let {
            if (!it.exists()) {
                it.mkdir()
            }
        }

        //对飞控中一些操作的监听
        HEQSDKManager.getInstance().flightController.addConnectCall(
            object : ConnectListener {
                override fun onConnect(componentId: Int) {
                }

                override fun onDisconnect() {
                }
            }
        )


    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initSDK()
        // The map widget exists once the container is attached; from then on the container forwards
        // the activity lifecycle to it.
        binding.mapView.post { binding.mapView.attachedActivity(this) }
    }
}
