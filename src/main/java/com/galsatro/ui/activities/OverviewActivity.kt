/*
 * Home screen that starts SDK setup through the view model, refreshes no-fly map data in the
 * background when needed, and changes the product picture and main button label whenever the view
 * model reports a drone model. Click handlers set in onStart lead to the flight screen, device
 * setup, camera album, settings, analysis, cloud and mission screens. The main button reads
 * droneModelData's current value at click time, so the observer and the click handler both depend
 * on that LiveData. On destroy it clears RC channel mapping and stops the network RTK service.
 */
package com.galsatro.ui.activities

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.Toast
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.ch4ux.activities.AnalyzeActivity
import com.galsatro.databinding.ActivityOverviewBinding
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.commom.Model
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rtk.RTKManager
import com.galsatro.gallery.activity.CameraAlbumActivity
import com.galsatro.mapkit.MapKitInit
import com.galsatro.mission.MissionManager
import com.galsatro.mission.dialog.MissionTypeDialog
import com.galsatro.ui.MyApplication
import com.galsatro.ui.viewmodel.OverviewViewModel
import com.galsatro.uxsdk.bus.RCChannelMappingManager
import com.galsatro.uxsdk.message.MessageHandler
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.activity.BaseVmDbActivity
import hu.akarnokd.rxjava3.debug.RxJavaAssemblyTracking
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class OverviewActivity : BaseVmDbActivity<OverviewViewModel, ActivityOverviewBinding>() {
    private val visualLanding = MMKVClient.decodeBool("VISUAL_LANDING_ENABLE", false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.startInitSDK()

        // Assembly tracking records where each Rx operator chain was built, so stack traces point
        // at the code that created it, at some cost on every assembly.
        RxJavaAssemblyTracking.enable()
        // The global handler prints and swallows errors that reach RxJavaPlugins, such as
        // undeliverable ones after disposal, instead of letting RxJava's default handler crash the
        // process.
        RxJavaPlugins.setErrorHandler {
            it.printStackTrace()
        }
        // When checkDataBaseUpdate(1) returns false, the user is warned and updateAllDataBase runs
        // on the IO dispatcher; the finish toast switches back to Main because a Toast needs the
        // UI looper.
        if (!MapKitInit.checkDataBaseUpdate(1)) {
            Toast.makeText(this, getString(R.string.app_start_update_no_fly_data), Toast.LENGTH_LONG)
                .show()
            // lifecycleScope cancels this coroutine when the activity is destroyed, so if that
            // happens mid update the finish toast is not shown.
            lifecycleScope.launch(Dispatchers.IO) {
                MapKitInit.updateAllDataBase()
                withContext(Dispatchers.Main) {
                    Toast.makeText(
                        this@OverviewActivity,
                        getString(R.string.app_update_no_fly_data_finish),
                        Toast.LENGTH_LONG,
                    ).show()
                }
            }
        }
        // When isAres() is true this launch image replaces the default picture before any model
        // arrives; the observer may later overwrite it for FPV, NOVA and EN_SERIES models.
        if (MyApplication.INSTANCE.isAres()) {
            Glide.with(this).load(R.mipmap.ares_launch).into(binding.icProduct)
        }
    }

    override fun initViewObservable() {
        super.initViewObservable()
        viewModel.droneModelData.observe(
            this,
            Observer { model ->
                if (model!=Model.UNKNOWN){
                    // The Ares check is part of the first condition, so TRIO_640_T shows "DELTA-1"
                    // only when isAres() is true; otherwise it falls through to the last branch
                    // and shows its enum name. In both cases its picture is left unchanged.
                    if (model == Model.TRIO_640_T&&MyApplication.INSTANCE.isAres()){
                        binding.model.text = "DELTA-1"
                    }else if (model == Model.FPV){
                        Glide.with(this).load(R.mipmap.app_ic_product_fpv).into(binding.icProduct)
                        binding.model.text = "FPV-Track"
                    }else if (model == Model.NOVA_4T){
                        Glide.with(this).load(R.drawable.app_ic_product_nova_4t).into(binding.icProduct)
                        binding.model.text = model.name
                    }else if (model == Model.NOVA_3T){
                        Glide.with(this).load(R.drawable.app_ic_product_nova_3t).into(binding.icProduct)
                        binding.model.text = model.name
                    }else if(model == Model.NOVA){
                        // NOVA reuses the NOVA_4T picture but shows its own enum name.
                        Glide.with(this).load(R.drawable.app_ic_product_nova_4t).into(binding.icProduct)
                        binding.model.text = model.name
                    }else if (model == Model.EN_SERIES){
                        Glide.with(this).load(R.drawable.app_img_product_voyager_k8).into(binding.icProduct)
                        binding.model.text = model.name
                    }else{
                        // Models without their own branch keep whatever picture is already loaded
                        // and only get their enum name as the label.
                        binding.model.text = model.name
                    }
                    binding.fly.text = getString(R.string.app_manual_fly)
                }else{
                    // UNKNOWN turns the main button into the connection guide, and its click
                    // handler then opens DeviceConfigActivity.
                    binding.fly.text = getString(R.string.app_connect_guide)
                }
            }
        )
    }

    override fun onStart() {
        super.onStart()
        // onStart runs on every return to this screen, so each listener is replaced rather than
        // stacked.
        binding.fly.setOnClickListener {
            // A LiveData holding no value yet gives null, which also differs from UNKNOWN and
            // takes the MainActivity path.
            if (viewModel.droneModelData.value != Model.UNKNOWN) {
                Handler(Looper.getMainLooper()).postDelayed(
                    {
                        binding.fly.isClickable = true
                    },
                    2000L,
                )
                // Clicks are disabled at once and re-enabled 2000 ms later, so a quick double tap
                // cannot start MainActivity twice; the re-enable is posted first but runs after
                // this line.
                binding.fly.isClickable = false
                val intent = Intent(this@OverviewActivity, MainActivity::class.java)
                startActivity(intent)
            } else {
                val intent = Intent(this@OverviewActivity, DeviceConfigActivity::class.java)
                startActivity(intent)
            }
        }
        binding.cardAlbum.setOnClickListener {
            // Three checks run in order, each with its own toast on failure: camera connected,
            // playback supported, then not recording.
            val com = HEQSDKManager.getInstance().getCamera()
            if (com != null && com.isConnected) {
                if (HEQSDKManager.getInstance().getCamera()?.playBack != null) {
                    // The recording state arrives asynchronously; the album opens only when data
                    // is false, and the error passed to onData is not read.
                    HEQSDKManager.getInstance().getCamera()?.control?.isRecording(object : CompletionResultCallback<Boolean, HEQError> {

                        override fun onData(data: Boolean, error: HEQError?) {
                            if (!data) {
                                val intent = Intent(this@OverviewActivity, CameraAlbumActivity::class.java)
                                startActivity(intent)
                            } else {
                                Toast.makeText(
                                    this@OverviewActivity,
                                    getText(R.string.uxsdk_camera_is_recoding_tips),
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                        }

                        // A timeout reports on an Rx worker thread, so the toast is posted to
                        // the UI thread.
                        override fun onError(error: HEQError?) {
                            runOnUiThread {
                                Toast.makeText(
                                    this@OverviewActivity,
                                    error?.message,
                                    Toast.LENGTH_LONG,
                                ).show()
                            }
                        }
                    })
                } else {
                    Toast.makeText(this@OverviewActivity, getString(R.string.app_camera_function_not_support), Toast.LENGTH_LONG).show()
                }
            } else {
                Toast.makeText(this@OverviewActivity, getString(R.string.app_camera_disconnect), Toast.LENGTH_LONG).show()
            }
        }
        binding.setting.setOnClickListener {
            startActivity(Intent(this, AppSettingActivity::class.java))
        }
        //analyze
        val cameraType = MMKVClient.decodeInt("CameraType", 999)
        // decodeInt falls back to 999 when nothing is stored; the check runs on each start, so a
        // changed stored camera type takes effect when the user comes back to this screen.
        if (CameraType.find(cameraType) == CameraType.CH4){
            binding.analyze.visibility = View.VISIBLE
        } else {
            binding.analyze.visibility = View.GONE
        }
        binding.analyze.setOnClickListener {
            startActivity(Intent(this, AnalyzeActivity::class.java))
        }
        binding.cloud.setOnClickListener {
            startActivity(Intent(this, CloudActivity::class.java))
        }
        binding.cardMission.setOnClickListener {
            // MissionManager is given the main activity class before the dialog opens, and the
            // chosen type reaches MainActivity as the "MissionType" extra.
            MissionManager.setMainClass(MainActivity::class.java)
            MissionTypeDialog(this, object : MissionTypeDialog.Event {
                override fun onType(type: Int) {
                    val intent = Intent(this@OverviewActivity, MainActivity::class.java)
                    intent.putExtra("MissionType", type)
                    startActivity(intent)
                }
            }).show()
        }

        // This is called on every onStart, after all listeners are set.
        MessageHandler.init(this)
    }

    override fun initContentView(): Int {
        return R.layout.activity_overview
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cleanup runs on destroy; stopNetworkRTKService gets an empty onError, so a failure to
        // stop is silently dropped.
        RCChannelMappingManager.getInstance().clearMapping()
        RTKManager.getInstance().customRTKManager.stopNetworkRTKService(object : CompletionCallback<HEQError?> {
            override fun onError(error: HEQError?) {
            }
        })
    }
}
