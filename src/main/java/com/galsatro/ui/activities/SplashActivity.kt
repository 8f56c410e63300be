/*
 * Shows the splash screen. On each resume it checks the stored product type and asks for runtime
 * permissions. Once all are granted it waits one second, sets up AutoSize for the real screen,
 * opens OverviewActivity and finishes. The overviewLaunched flag keeps that last step from running
 * more than once.
 */
package com.galsatro.ui.activities

import android.Manifest
import android.content.Intent
import android.content.res.Configuration
import android.util.Log
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.drone.commom.Model
import com.galsatro.mapkit.MapKitInit
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.permissionx.guolindev.PermissionX
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.activity.BaseVmActivity
import com.calvafen.mvvmlazy.utils.display.ScreenUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import me.jessyan.autosize.AutoSizeCompat
import me.jessyan.autosize.AutoSizeConfig

class SplashActivity : BaseVmActivity<EmptyViewModel>() {

    override fun initContentView(): Int = R.layout.app_activity_splash

    override fun initVariableId(): Int = 0

    /**
     * Set by the first launchOverview call and never cleared, so every later call returns at once.
     */
    private var overviewLaunched = false

    override fun onResume() {
        super.onResume()
        try {
            // A missing entry falls back to the name of Model.UNKNOWN. If valueOf throws for the
            // stored string, the catch below only prints the stack trace, and the permission
            // request is skipped on this resume.
            val productName = MMKVClient.decodeString("ProductType") ?: Model.UNKNOWN.toString()
            Model.valueOf(
                productName
            )
            //权限动态申请
            requestPermission()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }

    private fun requestPermission() {
        // Runs on every resume, so after a denial the user is asked again the next time the
        // activity returns to the foreground.
        PermissionX.init(this)
            .permissions(
                Manifest.permission.INTERNET,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
            )
            .onExplainRequestReason { scope, deniedList ->
                scope.showRequestReasonDialog(
                    deniedList,
                    "Core fundamental are based on these permissions",
                    "OK",
                    "Cancel"
                )
            }
            .request { allGranted, _, deniedList: List<String> ->
                if (allGranted) {
                    MapKitInit.updatePrivacy(this)

                    launchOverview()
                } else {
                    // Nothing navigates on denial; the splash stays until a later resume gets
                    // every permission granted.
                    Toast.makeText(
                        this,
                        "These permissions are denied: $deniedList",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
    }

    /**
     * Synchronized together with the flag, so two grants, say one from each of two resumes, still
     * start OverviewActivity only once.
     */
    @Synchronized
    fun launchOverview() {
        if (overviewLaunched) return
        overviewLaunched = true
        // The coroutine lives in lifecycleScope, so it is cancelled if the activity is destroyed
        // during the one-second delay.
        lifecycleScope.launch(Dispatchers.IO) {
            delay(1000L)
            runOnUiThread {
                //这里开始设置自适
                AutoSizeConfig.getInstance().screenWidth =
                    ScreenUtils.getScreenWidth(this@SplashActivity)
                AutoSizeConfig.getInstance().screenHeight =
                    ScreenUtils.getScreenHeight(this@SplashActivity)
                // false makes AutoSize scale by screen height. The global density is converted
                // before startActivity, so OverviewActivity is created with it in place.
                AutoSizeConfig.getInstance().setBaseOnWidth(false)
                AutoSizeCompat.autoConvertDensityOfGlobal(resources)

                startActivity(Intent(this@SplashActivity, OverviewActivity::class.java))
                finish()
            }
        }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        Log.e("TAG", "onConfigurationChanged: ${newConfig}")
    }

}
