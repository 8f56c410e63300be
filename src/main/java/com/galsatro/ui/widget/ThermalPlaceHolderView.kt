/*
 * Overlay for thermal cameras that only shows when the current camera has infrared settings and is
 * a G640 or G640_T; otherwise setVisibility turns it GONE. On attach it inflates its layout once
 * and hides itself and the switch-source icon. It sets a click handler that steps the camera to
 * its next video mode. It also subscribes to the camera-connect stream, which reads the current
 * mode when a connection is reported. In both paths the mode is stored, published on
 * cameraDisplayModeProcessor and passed to updateUI, which shows or hides the switch icon.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import io.reactivex.rxjava3.disposables.Disposable

/** 热成像占位图 */
class ThermalPlaceHolderView(context: Context, attributeSet: AttributeSet) :
    LinearLayout(context, attributeSet) {

    private var disposable: Disposable? = null

    private var currentVideoMode = ThermalVideoMode.UNKNOWN

    private var cameraConnectDisposable: Disposable? = null
    private lateinit var switchSource: ImageView


    override fun setVisibility(visibility: Int) {
        // Camera type and settings are read again on each call, so a request refused earlier is
        // granted once a matching camera is present.
        val cameraType = HEQSDKManager.getInstance().getCamera()?.cameraType ?: CameraType.UNKNOWN
        val infraredSetting = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
        if (infraredSetting != null && (cameraType == CameraType.G640 || cameraType == CameraType.G640_T)) {
            super.setVisibility(visibility)
        } else {
            super.setVisibility(GONE)
        }

    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Attach can happen more than once; the guard keeps a second inflated child from being
        // added.
        if (!::switchSource.isInitialized) {
            val inflater = LayoutInflater.from(context)

            val inflate = inflater.inflate(
                R.layout.view_thermal_placeholder,
                null,
                false
            )
            switchSource = inflate.findViewById(R.id.switch_stream_source)


            addView(inflate, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }

        // This goes through the override, so the view ends GONE whatever camera is present.
        visibility = GONE

        switchSource.visibility = GONE

        // Each attach replaces the click handler. Its onError is empty, so a failed step leaves
        // currentVideoMode and the icon unchanged.
        setOnClickListener {
            Log.e("ThermalPlaceHolderView", "onAttachedToWindow: ")

            HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.nextVideoMode(
                object : CompletionResultCallback<ThermalVideoMode, HEQError> {
                    override fun onData(data: ThermalVideoMode, error: HEQError?) {
                        currentVideoMode = data
                        HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(data)
                        updateUI()
                    }

                    override fun onError(error: HEQError?) {
                    }
                })
        }

        // A new subscription is made on each attach and disposed on detach. post runs the body on
        // the view's UI thread before views are touched.
        cameraConnectDisposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError {
                it.printStackTrace()
            }
            .subscribe {
                post { 
                    // A false emission changes nothing here; the view keeps its current state.
                    if (it) {
                        val infraredSetting =
                            HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
                        // A connection without infrared settings hides the overlay.
                        if (infraredSetting == null) {
                            visibility = GONE
                        }else{
                            /// 初始化获取当前video control 模式
                            infraredSetting?.getCurrentVideoMode(object :
                                CompletionResultCallback<ThermalVideoMode, HEQError> {
                                override fun onData(data: ThermalVideoMode, error: HEQError?) {
                                    currentVideoMode = data
                                    HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(data)
                                    updateUI()
                                }

                                override fun onError(error: HEQError?) {
                                }
                            })
                        }

                    }
                }
            }


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Nulling the field after dispose lets the next attach start a fresh subscription.
        cameraConnectDisposable?.dispose()
        cameraConnectDisposable = null
    }

    /**
     * When isFPV is true, mode 0 is used, which leaves the icon as it is. Otherwise, for example,
     * Thermal maps to mode 2 and shows the icon, and MajorThermalSubVisible maps to mode 1 and
     * hides it.
     */
    fun updateUI(isFPV: Boolean = false) {
        if (isFPV) {
            setMode(0)
            return
        }
        when (currentVideoMode) {
            ThermalVideoMode.MajorThermalSubVisible -> {
                setMode(1)
            }
            ThermalVideoMode.MajorVisibleSubThermal -> {
                setMode(1)
            }
            ThermalVideoMode.Thermal -> {
                setMode(2)
            }
            ThermalVideoMode.Visible -> {
                setMode(2)
            }
            else -> setMode(0)
        }
    }

    /**MODE:
    0 （normal mode）
    1 （画中画 mode）
    2 （单画面 mode）
     **/
    private fun setMode(type: Int) {
        // Mode 0 has no branch body, so the switch icon keeps its previous visibility.
        when (type) {
            0 -> {
            }
            1 -> {
                switchSource.visibility = GONE
            }
            2 -> {
                switchSource.visibility = VISIBLE
            }
        }

    }

    fun initCurrentMode() {

    }

}
