/*
 * Shows a fixed V-MG label for the camera's visible and thermal merge weighting. It opens the same
 * vertical popup layout used for noise reduction, with a switch and a 0 to 10 seek bar. On attach
 * it subscribes to camera connection, and the view stays visible only while a K40_T camera is
 * connected; in that case it reads the current merge bean and wires the seek bar. Releasing the
 * seek bar or toggling the switch writes a new bean whose two weights sum to 10. A successful
 * write patches the cached bean, which seeds the popup on each click.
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

class WidgetVisibleMerge : StrokeTextView, View.OnClickListener {
    private var compositeDisposable = CompositeDisposable()
    private val opticalPopup: ThermalNoiseReductionVerticalPopup

    /**
     * Cached merge state used to seed the popup; a default bean until getVisibleMergeWeight
     * returns, then changed only by a successful read or write.
     */
    private var currentThermalMerge: ThermalMergeBean

    constructor(
        context: Context, attrs: AttributeSet
    ) : super(context, attrs) {
        val popupViewContent =
            inflate(context, R.layout.popup_thermal_noise_reduction_vertical_settings, null)
        opticalPopup = ThermalNoiseReductionVerticalPopup(
            popupViewContent,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        currentThermalMerge = ThermalMergeBean()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        setOnClickListener(this)
        // Visible right after attach until the connection subscription sets visibility from the
        // connection state and camera type.
        visibility = View.VISIBLE
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        compositeDisposable.clear()
    }

    private fun initData() {
        val disposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { error -> }
            .subscribe { cameraConnected ->
                if (cameraConnected) {
                    val cameraType = HEQSDKManager.getInstance().getCamera()?.cameraType
                    // Only the K40_T camera type shows this widget; any other type, or no camera
                    // (a null type), hides it.
                    if (cameraType == CameraType.K40_T) {
                        visibility = View.VISIBLE
                        initBrightness()
                    } else {
                        visibility = View.GONE
                    }
                } else {
                    visibility = View.GONE
                }
            }
        compositeDisposable.add(disposable)
    }

    private fun initBrightness() {
        // Unlike noise reduction, the merge weights are read and written through the camera's
        // control object, not its infrared settings.
        val controller = HEQSDKManager.getInstance().getCamera()?.control
        controller?.getVisibleMergeWeight(object :
            CompletionResultCallback<ThermalMergeBean, HEQError> {
            override fun onData(data: ThermalMergeBean, error: HEQError?) {
                currentThermalMerge = data
                opticalPopup.switcherCell.isChecked = data.enable
                if (!currentThermalMerge.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(data.thermalWeight.toString())
                }
            }

            override fun onError(error: HEQError?) {

            }

        })

        opticalPopup.seekBarCell.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            // Dragging updates the popup's value text live; the write to the camera waits for the
            // touch to be released.
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                if (!currentThermalMerge.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(opticalPopup.seekBarCell.cellProgress.toString())
                }
                opticalPopup.seekBarCell.setValue(opticalPopup.seekBarCell.cellProgress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                updateNoiseReduction()
            }
        })
    }

    private fun showEnhancementValue(contrast: String?) {
        text = "V-MG"
    }

    private fun updateNoiseReduction() {
        val controller = HEQSDKManager.getInstance().getCamera()?.control
        val noiseReductionBean = ThermalMergeBean()
        noiseReductionBean.enable = opticalPopup.switcherCell.isChecked
        // The seek bar gives the visible weight and the thermal weight is the remainder to 10:
        // progress 8 sends visibleWeight 8 and thermalWeight 2. With the 0 to 10 range set in
        // onClick, both stay within 0 to 10.
        noiseReductionBean.thermalWeight = 10 - opticalPopup.seekBarCell.cellProgress
        noiseReductionBean.visibleWeight = opticalPopup.seekBarCell.cellProgress
        controller?.setVisibleMergeWeight(noiseReductionBean, object :
            CompletionCallback<HEQError> {
            // Completion comes through onError; only a null error copies the sent enable flag and
            // both weights into the cache.
            override fun onError(error: HEQError?) {
                if (error == null) {
                    currentThermalMerge.enable = noiseReductionBean.enable
                    currentThermalMerge.thermalWeight = noiseReductionBean.thermalWeight
                    currentThermalMerge.visibleWeight = noiseReductionBean.visibleWeight
                    if (!noiseReductionBean.enable) {
                        showEnhancementValue(context.getString(R.string.uxsdk_disable))
                    } else {
                        showEnhancementValue(noiseReductionBean.thermalWeight.toString())
                    }
                }

            }
        })
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // Both the popup position and its value text use visibleWeight, the same quantity the seek
        // bar sends.
        opticalPopup.setPosition(currentThermalMerge.visibleWeight)
        opticalPopup.switcherCell.updateSummaryText(context.getString(R.string.uxsdk_visible_merge))
        opticalPopup.seekBarCell.setValue(currentThermalMerge.visibleWeight.toString())
        opticalPopup.seekBarCell.setCellMinProgress(0)
        // A maximum of 10 keeps 10 minus the progress from going negative.
        opticalPopup.seekBarCell.setCellMaxProgress(10)
        opticalPopup.switcherCell.isChecked = currentThermalMerge.enable
        opticalPopup.switcherCell.setOnCheckedChangedListener { _, isOn ->
            opticalPopup.seekBarCell.visibility = if (isOn) View.VISIBLE else View.GONE
            // Every toggle, on or off, resets the seek bar to 8 before writing, so turning the
            // merge on sends visible 8 and thermal 2.
            opticalPopup.seekBarCell.cellProgress = 8
            opticalPopup.seekBarCell.setValue("8")
            updateNoiseReduction()
        }
        // The seek bar is hidden whenever the cached state is disabled, so only the switch can be
        // used.
        opticalPopup.seekBarCell.visibility =
            if (!currentThermalMerge.enable) View.GONE else View.VISIBLE
        if (!currentThermalMerge.enable) {
            showEnhancementValue(context.getString(R.string.uxsdk_disable))
        } else {
            showEnhancementValue(currentThermalMerge.thermalWeight.toString())
        }
    }
}
