/*
 * Shows a row of thermal-camera controls. Each time the view is attached it inflates its layout
 * and wires click handlers that flip local flags, swap icons with Glide and send commands to the
 * camera settings reached through HEQSDKManager. One second after attach it asks the camera for
 * its tracking, detection, video-mode and super-resolution state and repaints the matching icons
 * through post. Each display mode emitted by HEQSDKModel, and each setVisibility(VISIBLE), runs
 * updateModeUI, which shows or hides buttons by what the camera supports. Detach cancels the
 * delayed query, disposes the subscription and drops the inflated views.
 */
package com.galsatro.ui.widget

import android.content.Context
import android.os.SystemClock
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout

import com.bumptech.glide.Glide
import com.galsatro.R
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.ThermalVideoMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.DetectAndTrackPopup
import com.galsatro.uxsdk.popup.TempMeasurePopup
import com.galsatro.uxsdk.popup.ThermalPalettePopup
import com.calvafen.base.mmkv.MMKVClient
import com.yalantis.ucrop.util.ScreenUtils

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

/**
 * Has only the context-and-attributes constructor, the one that layout inflation calls. The child
 * buttons exist only between attach and detach, because onAttachedToWindow builds them.
 */
class ThermalOptionView(context: Context, attributeSet: AttributeSet) : LinearLayout(context, attributeSet) {

    /**
     * Callbacks to the host. onTrackEnable comes from the track button, the detect popup and the
     * tracking query; onTemperatureEnable comes only from the temperature popup; onLaserEnable
     * comes only from the laser button.
     */
    interface Event {
        fun onTrackEnable(enable: Boolean)
        fun onTemperatureEnable(enable: Boolean)
        fun onLaserEnable(enable: Boolean)
    }

    private val TAG = ThermalOptionView::class.simpleName

    /**
     * These lateinit views are assigned in onAttachedToWindow, so reading them before the first
     * attach throws UninitializedPropertyAccessException.
     */
    private lateinit var objectTrack: ImageView
    internal lateinit var objectDetect: ImageView
    private lateinit var tempMeasure: ImageView
    private lateinit var thermalPalette: ImageView
    private lateinit var laserMeasure: ImageView
    private lateinit var thermalSuperResolution: ImageView
    private lateinit var pipMode: ImageView

    private var event: Event? = null
    fun setEvent(event: Event?) { this.event = event }
    /**
     * Set by the track button, by the detect popup and by the isTracking query, so whichever of
     * these ran last decides the value.
     */
    internal var isTrack = false
    private var isLaser = false
    internal var isDetect = false
    private var isSuperResolution = false
    private var isPIP = false

    /**
     * Held so that detach can dispose the display-mode subscription and a later attach does not
     * stack a second one.
     */
    private var videoModeDisposable: Disposable? = null

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removes the delayed status query, which was posted with this view as its token.
        handler.removeCallbacksAndMessages(this)
        videoModeDisposable?.dispose()
        videoModeDisposable = null
        // The next attach inflates and binds the controls again, so this copy goes.
        removeAllViews()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        val inflate = LayoutInflater.from(context)
        // With a null parent the root's layout_ attributes are not applied; addView later gives it
        // this LinearLayout's default params.
        val root = inflate.inflate(R.layout.view_thermal_option, null, false)
        objectTrack = root.findViewById(R.id.track)
        objectDetect = root.findViewById(R.id.detect)
        tempMeasure = root.findViewById(R.id.temp_measure)
        thermalPalette = root.findViewById(R.id.thermal_palette)
        laserMeasure = root.findViewById(R.id.laser_measure)
        thermalSuperResolution = root.findViewById(R.id.super_resolution)
        pipMode = root.findViewById(R.id.pip)
        tempMeasure.setOnClickListener {
            val popup = TempMeasurePopup(context, object:TempMeasurePopup.Event {
                override fun onTemperature(enable: Boolean) {
                    event?.onTemperatureEnable(enable)
                }
            })
            // right is the screen width minus the button's x, and x is measured within its parent.
            // With a 400 px popup (half 200): right 80 gives 400 - 80 = 320; right 880 is over 400
            // and gives 0; right 330 lies between 200 and 400 and gives -200.
            val right = ScreenUtils.getScreenWidth(context) - it.x
            val half = (popup.width / 2).toFloat()
            val offsetX = if (right < half) popup.width - right else if (right > popup.width) 0f else -half
            // The popup opens 10 px below the tapped button.
            popup.showAsDropDown(it, offsetX.toInt(), 10)
        }

        objectTrack.setOnClickListener {
            // The flag flips before any camera call. Turning tracking on only changes the icon and
            // tells the listener. Turning it off also sends stopTrack, and its result is not read.
            isTrack = !isTrack
            if (isTrack) {
                Glide.with(it).load(R.mipmap.app_ic_track_enable).into(objectTrack)
            } else {
                HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.stopTrack(object :CompletionCallback<HEQError?> {
                    override fun onError(error: HEQError?) {
                    }
                })
                Glide.with(it).load(R.mipmap.app_ic_track_normal).into(objectTrack)
            }
            event?.onTrackEnable(isTrack)
        }

        objectDetect.setOnClickListener {
            // The popup's callbacks update isTrack and isDetect and send stopTrack or
            // enableObjectDetect to the camera. The detect icon change is queued with post.
            val popup = DetectAndTrackPopup(context, object: DetectAndTrackPopup.Event {
                override fun onTrackEnable(enable: Boolean) {
                    isTrack = enable
                    event?.onTrackEnable(isTrack)
                    if (!enable) {
                        HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.stopTrack(object :
                            CompletionCallback<HEQError?> {
                            override fun onError(error: HEQError?) {
                            }
                        })
                    }
                }

                override fun onDetectEnable(enable: Boolean) {
                    isDetect = enable
                    post {
                        if (isDetect) {
                            Glide.with(objectDetect).load(R.mipmap.uxsdk_ic_ai_detect_enable).into(objectDetect)
                        } else {
                            Glide.with(objectDetect).load(R.mipmap.uxsdk_ic_ai_detect).into(objectDetect)
                        }
                    }

                    HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.enableObjectDetect(enable, object:CompletionCallback<HEQError?> {
                        override fun onError(error: HEQError?) {

                        }
                    })
                }
            })
            popup.showAsDropDown(objectDetect)

            // Runs after the popup is shown and passes it the current detect flag.
            popup.isDetectAndTrack(isDetect)
        }

        pipMode.setOnClickListener {
            // On sends SideBySide and off sends Thermal. The mode is published to
            // cameraDisplayModeProcessor only when onError gets null; that value then comes back
            // through the subscription into updateModeUI. isPIP flips whatever the outcome.
            isPIP = !isPIP
            if (isPIP) {
                Glide.with(it).load(R.mipmap.app_ic_pip_enable).into(pipMode)
                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.setVideoMode(ThermalVideoMode.SideBySide, object : CompletionCallback<HEQError?> {
                    override fun onError(error: HEQError?) {
                        if (error == null) {
                            HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(ThermalVideoMode.SideBySide)
                        }
                    }
                })
            } else {

                HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.setVideoMode(ThermalVideoMode.Thermal, object : CompletionCallback<HEQError?> {
                    override fun onError(error: HEQError?) {
                        if (error == null) {
                            HEQSDKModel.getInstance().cameraDisplayModeProcessor.onNext(ThermalVideoMode.Thermal)
                        }
                    }
                })

                Glide.with(it).load(R.mipmap.app_ic_pip_disable).into(pipMode)
            }
        }

        thermalPalette.setOnClickListener {
            val popup = ThermalPalettePopup(context)
            val right = ScreenUtils.getScreenWidth(context) - it.x
            val half = (popup.width / 2).toFloat()
            val offsetX = if (right < half) popup.width - right else if (right > popup.width) 0f else -half
            // Anchored to this whole view rather than the tapped button, although offsetX is
            // worked out from the button's x.
            popup.showAsDropDown(this@ThermalOptionView, offsetX.toInt(), 10)
        }

        thermalSuperResolution.setOnClickListener {
            // The flag and icon change before the camera answers, and the result is not read. The
            // icon is next set from the camera when getSuperResolutionStatus runs, in the delayed
            // query after attach or in the Thermal branch of updateModeUI.
            isSuperResolution = !isSuperResolution
            if (isSuperResolution) {
                Glide.with(thermalSuperResolution).load(R.mipmap.app_ic_super_resolution_enable).into(thermalSuperResolution)
            } else {
                Glide.with(thermalSuperResolution).load(R.mipmap.app_ic_super_resolution).into(thermalSuperResolution)
            }
            HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.setSuperResolution(isSuperResolution, object : CompletionCallback<HEQError?> {
                override fun onError(error: HEQError?) {

                }
            })
        }

        laserMeasure.setOnClickListener {
            // Laser state is local only. It is stored in MMKV under "LASER_ENABLE" so the next
            // attach restores it. No camera command is sent here; the listener gets the new value.
            isLaser = !isLaser
            MMKVClient.encode("LASER_ENABLE", isLaser)

            if (isLaser) {
                Glide.with(laserMeasure).load(R.mipmap.app_ic_laser_measure_enable).into(laserMeasure)
            } else {
                Glide.with(laserMeasure).load(R.mipmap.app_ic_laser_measure_disable).into(laserMeasure)
            }
            event?.onLaserEnable(isLaser)
        }

        addView(root)

        // Restores the stored laser flag, false when nothing is stored, and paints its icon. The
        // listener is not told about this value.
        this.isLaser = MMKVClient.decodeBool("LASER_ENABLE", false)
        if (isLaser) {
            Glide.with(laserMeasure).load(R.mipmap.app_ic_laser_measure_enable).into(laserMeasure)
        } else {
            Glide.with(laserMeasure).load(R.mipmap.app_ic_laser_measure_disable).into(laserMeasure)
        }

        // Posting with this view as the token lets onDetachedFromWindow remove the query. Each of
        // the four calls answers through its own callback and repaints through post.
        handler.postAtTime({
            getTrackStatus()
            getDetectStatus()
            getPIPStatus()
            getSuperResolutionStatus()
        }, this, SystemClock.uptimeMillis() + 1000)

        // Drops any earlier subscription first; each emitted mode goes to previewModeConsumer.
        videoModeDisposable?.dispose()
        videoModeDisposable = HEQSDKModel.getInstance().getCameraDisplayModeFlowable()
            .doOnError {
                it.printStackTrace()
            }
            .subscribe(previewModeConsumer)
    }

    /**
     * Each of the four listed modes shows the palette, shows pipMode when supported, and sets the
     * temperature and super-resolution buttons by camera support. The modes differ only in the PIP
     * icon: Thermal asks the camera for PIP and super-resolution state, SideBySide shows the
     * enabled icon, and the two Major modes show the disabled one. Any other mode, UNKNOWN
     * included, hides those four buttons.
     */
    private fun updateModeUI(mode: ThermalVideoMode) {
        // A null anywhere in the chain counts as unsupported. When it is false, the mode branches
        // leave pipMode's visibility unchanged.
        val pipSupported = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportPIP() ?: false
        when (mode) {
            ThermalVideoMode.Thermal -> {
                if (pipSupported) {
                    pipMode.visibility = VISIBLE
                }
                thermalPalette.visibility = VISIBLE
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportTemperatureMeasure() == true) {
                    tempMeasure.visibility = VISIBLE
                } else {
                    tempMeasure.visibility = GONE
                }
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportSuperResolution() == true) {
                    thermalSuperResolution.visibility = VISIBLE
                } else {
                    thermalSuperResolution.visibility = GONE
                }
                getPIPStatus()
                getSuperResolutionStatus()
            }
            ThermalVideoMode.SideBySide -> {
                if (pipSupported) {
                    pipMode.visibility = VISIBLE
                }
                thermalPalette.visibility = VISIBLE
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportTemperatureMeasure() == true) {
                    tempMeasure.visibility = VISIBLE
                } else {
                    tempMeasure.visibility = GONE
                }
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportSuperResolution() == true) {
                    thermalSuperResolution.visibility = VISIBLE
                } else {
                    thermalSuperResolution.visibility = GONE
                }
                Glide.with(pipMode).load(R.mipmap.app_ic_pip_enable).into(pipMode)
            }
            ThermalVideoMode.MajorVisibleSubThermal -> {
                if (pipSupported) {
                    pipMode.visibility = VISIBLE
                }
                thermalPalette.visibility = VISIBLE
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportTemperatureMeasure() == true) {
                    tempMeasure.visibility = VISIBLE
                } else {
                    tempMeasure.visibility = GONE
                }
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportSuperResolution() == true) {
                    thermalSuperResolution.visibility = VISIBLE
                } else {
                    thermalSuperResolution.visibility = GONE
                }
                Glide.with(pipMode).load(R.mipmap.app_ic_pip_disable).into(pipMode)
            }
            ThermalVideoMode.MajorThermalSubVisible -> {
                if (pipSupported) {
                    pipMode.visibility = VISIBLE
                }
                thermalPalette.visibility = VISIBLE
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportTemperatureMeasure() == true) {
                    tempMeasure.visibility = VISIBLE
                } else {
                    tempMeasure.visibility = GONE
                }
                if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportSuperResolution() == true) {
                    thermalSuperResolution.visibility = VISIBLE
                } else {
                    thermalSuperResolution.visibility = GONE
                }
                Glide.with(pipMode).load(R.mipmap.app_ic_pip_disable).into(pipMode)
            }
            else -> {
                pipMode.visibility = GONE
                thermalPalette.visibility = GONE
                tempMeasure.visibility = GONE
                thermalSuperResolution.visibility = GONE
                Glide.with(pipMode).load(R.mipmap.app_ic_pip_disable).into(pipMode)
            }
        }

        // These checks run after the mode branch, so a missing capability hides a button even when
        // the branch showed it.
        if (HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting == null) {
            objectTrack.visibility = GONE
        } else {
            objectTrack.visibility = VISIBLE
        }
        // Shown only when isSupportManualDetect returns true; a null trackSetting hides it.
        if (HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.isSupportManualDetect() == true) {
            objectDetect.visibility = VISIBLE
        } else {
            objectDetect.visibility = GONE
        }
        if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportTemperatureMeasure() != true) {
            tempMeasure.visibility = GONE
        }
        if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.supportSuperResolution() != true) {
            thermalSuperResolution.visibility = GONE
        }
        // A missing infraredSetting hides the palette even in the four listed modes.
        if (HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting == null) {
            thermalPalette.visibility = GONE
        }
        if (HEQSDKManager.getInstance().getCamera()?.settings?.laserSetting == null) {
            laserMeasure.visibility = GONE
        } else {
            laserMeasure.visibility = VISIBLE
        }
    }

    private fun getPIPStatus() {
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.getCurrentVideoMode(object : CompletionResultCallback<ThermalVideoMode, HEQError?> {
            override fun onData(data: ThermalVideoMode, error: HEQError?) {
                // Only SideBySide counts as PIP; the two Major modes show the disabled icon. The
                // error argument is not read.
                isPIP = data == ThermalVideoMode.SideBySide
                post {
                    if (isPIP) {
                        Glide.with(pipMode).load(R.mipmap.app_ic_pip_enable).into(pipMode)
                    } else {
                        Glide.with(pipMode).load(R.mipmap.app_ic_pip_disable).into(pipMode)
                    }
                }
            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    private fun getSuperResolutionStatus() {
        HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting?.getSuperResolution(object : CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {
                // Takes the camera's value as it arrives and repaints the icon through post.
                isSuperResolution = data
                post {
                    if (isSuperResolution) {
                        Glide.with(thermalSuperResolution).load(R.mipmap.app_ic_super_resolution_enable).into(thermalSuperResolution)
                    } else {
                        Glide.with(thermalSuperResolution).load(R.mipmap.app_ic_super_resolution).into(thermalSuperResolution)
                    }
                }
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun getTrackStatus() {
        HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.isTracking(object: CompletionResultCallback<Boolean, HEQError?> {
            override fun onData(data: Boolean, error: HEQError?) {
                isTrack = data
                // The listener is called directly inside the camera callback, while the icon
                // change is queued with post.
                event?.onTrackEnable(isTrack)
                post {
                    if (isTrack) {
                        Glide.with(objectTrack).load(R.mipmap.app_ic_track_enable).into(objectTrack)
                    } else {
                        Glide.with(objectTrack).load(R.mipmap.app_ic_track_normal).into(objectTrack)
                    }
                }
            }

            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun getDetectStatus() {
        HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting?.isObjectDetect(object:CompletionResultCallback<Boolean, HEQError?>{
            override fun onData(data: Boolean, error: HEQError?) {
                isDetect = data
                post {
                    if (isDetect) {
                        Glide.with(objectDetect).load(R.mipmap.uxsdk_ic_ai_detect_enable).into(objectDetect)
                    } else {
                        Glide.with(objectDetect).load(R.mipmap.uxsdk_ic_ai_detect).into(objectDetect)
                    }
                }

            }

            override fun onError(error: HEQError?) {
            }

        })
    }

    /**
     * Becoming visible re-reads the latest published mode. When nothing has been published, it
     * uses UNKNOWN, which falls to the else branch and hides the four infrared buttons.
     */
    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            updateModeUI(HEQSDKModel.getInstance().cameraDisplayModeProcessor.value ?: ThermalVideoMode.UNKNOWN)
        }
    }

    /**
     * Initialized with the object, so it already exists when onAttachedToWindow subscribes it.
     */
    private val previewModeConsumer = object:Consumer<ThermalVideoMode> {
        override fun accept(mode: ThermalVideoMode) {
            updateModeUI(mode)
        }
    }

}
