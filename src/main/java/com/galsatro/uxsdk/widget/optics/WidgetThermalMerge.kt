/*
 * Shows a thermal and visible image merge control as a stroked text label. It reuses the
 * switch-and-seek-bar popup to set how the weight is split between the two images, with both
 * weights summing to 10. It stays visible only while a connected camera reports CameraType.K40_T,
 * and on each such event it reads the merge weights into currentThermalMerge and wires the seek
 * bar. A click seeds the popup from currentThermalMerge. Releasing the bar or flipping the switch
 * writes the popup's values, which are copied back only when the camera reports no error.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.ThermalMergeBean
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.ThermalNoiseReductionVerticalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import skin.support.widget.SkinCompatTextView

class WidgetThermalMerge @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : StrokeTextView(context, attrs), View.OnClickListener {
    private var compositeDisposable = CompositeDisposable()
    private val opticalPopup: ThermalNoiseReductionVerticalPopup
    /**
     * Last merge state read from or confirmed by the camera; onClick seeds the popup from it.
     */
    private var currentThermalMerge = ThermalMergeBean()


    init {
        val view = SkinCompatTextView.inflate(
            context,
            R.layout.popup_thermal_noise_reduction_vertical_settings,
            null
        )
        opticalPopup = ThermalNoiseReductionVerticalPopup(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        setOnClickListener(this)
        // Shown on attach; the first connection event then hides it unless a K40_T camera is
        // connected.
        visibility= VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposes the connection subscription so events stop reaching a detached view; the next
        // attach subscribes again.
        compositeDisposable.clear()
    }

    private fun initData() {
        val isConnected = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { }
            .subscribe { aBoolean ->
                if (aBoolean!!) {
                    // The camera type is checked on every event, so other types hide the widget
                    // even while connected; a null camera also fails the check and hides it.
                    if (HEQSDKManager.getInstance().getCamera()?.cameraType == CameraType.K40_T) {
                        visibility= VISIBLE
                        initBrightness()
                    } else {
                        visibility= GONE
                    }
                } else {
                    visibility= GONE
                }
            }

        compositeDisposable.add(isConnected)
    }

    private fun initBrightness() {
        val thermalSettings =
            HEQSDKManager.getInstance().getCamera()?.settings
                ?.infraredSetting
        // With no camera or infrared settings the read is skipped; a failed read also leaves
        // currentThermalMerge as it was.
        thermalSettings?.getThermalMergeWeight(object :
            CompletionResultCallback<ThermalMergeBean, HEQError?> {
            override fun onData(data: ThermalMergeBean, error: HEQError?) {
                currentThermalMerge = data
                opticalPopup.getSwitcherCell().setChecked(data.enable)
                if (!currentThermalMerge.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(data.thermalWeight.toString())
                }
            }

            override fun onError(error: HEQError?) {

            }
        })

        opticalPopup.getSeekBarCell().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Branches on currentThermalMerge.enable, the last confirmed state, not on the
                // popup's switch.
                if (!currentThermalMerge.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(opticalPopup.getSeekBarCell().cellProgress.toString())
                }
                opticalPopup.getSeekBarCell()
                    .setValue(opticalPopup.getSeekBarCell().cellProgress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Writes only on release, once per drag.
                updateNoiseReduction()
            }
        })
    }

    private fun showEnhancementValue(contrast: String) {
        text = "MG"
    }

    private fun updateNoiseReduction() {
        val thermalSettings =
            HEQSDKManager.getInstance().getCamera()?.settings
                ?.infraredSetting
        val updateMerge = ThermalMergeBean()
        updateMerge.enable = opticalPopup.getSwitcherCell().isChecked
        updateMerge.thermalWeight = opticalPopup.getSeekBarCell().cellProgress
        // The two weights always sum to 10: a bar at 7 sends thermalWeight 7 and visibleWeight 3,
        // and a bar at 0 sends visibleWeight 10.
        updateMerge.visibleWeight = 10 - opticalPopup.getSeekBarCell().cellProgress
        thermalSettings?.setThermalMergeWeight(updateMerge,
            object : CompletionCallback<HEQError?> {
                // Completion comes through onError, and a null error means success; on failure
                // currentThermalMerge and the label stay at the last confirmed values.
                override fun onError(error: HEQError?) {
                    if (error == null) {
                        currentThermalMerge.enable = updateMerge.enable
                        currentThermalMerge.thermalWeight = updateMerge.thermalWeight
                        currentThermalMerge.visibleWeight = updateMerge.visibleWeight
                        if (!updateMerge.enable) {
                            showEnhancementValue(context.getString(R.string.uxsdk_disable))
                        } else {
                            showEnhancementValue(updateMerge.thermalWeight.toString())
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // The popup opens at the last confirmed thermal weight, not at the bar's last dragged
        // position.
        opticalPopup.setPosition(currentThermalMerge.thermalWeight)
        opticalPopup.getSwitcherCell()
            .updateSummaryText(context.getString(R.string.uxsdk_thermal_merge))
        opticalPopup.getSeekBarCell().setValue(currentThermalMerge.thermalWeight.toString())
        // The range here starts at 0, unlike the enhancement widget's 1, so an all-visible split
        // with thermal 0 and visible 10 can be chosen.
        opticalPopup.getSeekBarCell().setCellMinProgress(0)
        opticalPopup.getSeekBarCell().setCellMaxProgress(10)
        // The switch is synced before this click's listener is installed below, so the sync does
        // not trigger that listener.
        opticalPopup.getSwitcherCell().isChecked = currentThermalMerge.enable
        // Any toggle, on or off, resets the bar to 8 and writes at once, so turning merge on
        // starts at thermal 8 and visible 2.
        opticalPopup.getSwitcherCell().setOnCheckedChangedListener { _, isChecked ->
            opticalPopup.getSeekBarCell().visibility = if (isChecked) View.VISIBLE else View.GONE
            opticalPopup.getSeekBarCell().cellProgress = 8
            opticalPopup.getSeekBarCell().setValue("8")
            updateNoiseReduction()
        }
        // The bar is hidden while merge is disabled, so the weight can only be changed while the
        // switch is on.
        opticalPopup.getSeekBarCell().visibility = if (currentThermalMerge.enable) View.VISIBLE else View.GONE
        if (!currentThermalMerge.enable) {
            showEnhancementValue(context.getString(R.string.uxsdk_disable))
        } else {
            showEnhancementValue(currentThermalMerge.thermalWeight.toString())
        }
    }
}
