/*
 * Multi-step device setup screen driven by the view model's pageStep. Step 0 shows product
 * selection, 1 shows supported cameras and 2 shows communication settings. Each step replaces
 * whatever is in R.id.container.
 */
package com.galsatro.ui.activities

import android.os.Bundle
import android.os.PersistableBundle
import com.galsatro.R
import com.galsatro.databinding.ActivityDeviceConfigBinding
import com.galsatro.ui.fragments.config.CommunicateConfigFragment
import com.galsatro.ui.fragments.config.ProductSelectFragment
import com.galsatro.ui.fragments.config.SupportCameraFragment
import com.galsatro.ui.viewmodel.DeviceConfigViewModel
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity

class DeviceConfigActivity : BaseVmDbActivity<DeviceConfigViewModel, ActivityDeviceConfigBinding>() {

    override fun initContentView(): Int = R.layout.activity_device_config

    override fun initVariableId(): Int = 0

    /**
     * Stops onResume, which runs on every resume, from registering a second observer. Without it
     * each return to the screen would add an observer, and every step change would replace the
     * fragment once per observer.
     */
    private var stepObserverAdded = false

    /**
     * The framework calls this two-argument overload only for activities using persistableMode
     * persistAcrossReboots; it just delegates to super.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    override fun onResume() {
        super.onResume()
        if (stepObserverAdded) return
        stepObserverAdded = true
        viewModel.pageStep.observe(this) {
            // Any step value other than 0, 1 or 2 leaves the current fragment in place.
            when (it) {
                0 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, ProductSelectFragment()).commit()
                }
                1 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, SupportCameraFragment()).commit()
                }
                2 -> {
                    supportFragmentManager.beginTransaction()
                        .replace(R.id.container, CommunicateConfigFragment()).commit()
                }
            }
        }
    }
}
