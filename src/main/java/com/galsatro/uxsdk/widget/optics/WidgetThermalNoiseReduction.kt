/*
 * Shows a text label of the form NR- plus a value, mirroring the infrared camera's thermal noise
 * reduction setting, and opens a popup with a switch and a 0 to 100 seek bar to change it. On
 * attach it subscribes to the camera connection flow. While connected, the view is visible, reads
 * the current setting into currentNoiseReduction and installs the seek bar listener. Releasing the
 * seek bar or toggling the switch builds a new bean from the popup controls and writes it; only a
 * successful write updates the cached bean and the label. The cached bean seeds the popup on every
 * click, and the subscription is cleared on detach.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.ThermalNoiseReductionBean
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.ThermalNoiseReductionVerticalPopup
import com.galsatro.uxsdk.view.StrokeTextView

import io.reactivex.rxjava3.disposables.CompositeDisposable

class WidgetThermalNoiseReduction : StrokeTextView, View.OnClickListener {
    private var compositeDisposable = CompositeDisposable()
    /**
     * Created once in the constructor and reused for every click; its switch and seek bar are
     * where updateNoiseReduction reads the values it sends.
     */
    private val opticalPopup: ThermalNoiseReductionVerticalPopup

    private val supportedNoiseReduction: MutableList<String> = ArrayList()
    /**
     * Last state known to match the camera: replaced by a successful read, patched after a
     * successful write, and a default bean until the first read returns.
     */
    private var currentNoiseReduction: ThermalNoiseReductionBean

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val popupViewContent =
            inflate(context, R.layout.popup_thermal_noise_reduction_vertical_settings, null)
        opticalPopup = ThermalNoiseReductionVerticalPopup(
            popupViewContent,
            ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
        currentNoiseReduction = ThermalNoiseReductionBean()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initData()
        // The click listener is registered on attach, so the popup can only be opened while the
        // view is attached.
        setOnClickListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // clear() disposes the subscription but keeps the CompositeDisposable usable, so a later
        // reattach can add a new one.
        compositeDisposable.clear()
    }
    private fun initData() {
        val disposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError {

            }
            .subscribe { cameraConnected ->
                if (cameraConnected) {
                    visibility = View.VISIBLE
                    // Every connect event reads the setting again and installs the seek bar
                    // listener again.
                    initBrightness()
                } else {
                    visibility = View.GONE
                }
            }
        compositeDisposable.add(disposable)
    }

    private fun initBrightness() {
        val settings = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
        settings?.getThermalNoiseReduction(object : CompletionResultCallback<ThermalNoiseReductionBean,
                HEQError> {
            override fun onData(data: ThermalNoiseReductionBean, error: HEQError?) {
                // The whole cached bean is replaced by the camera's value; the error argument is
                // not checked here.
                currentNoiseReduction = data
                opticalPopup.getSwitcherCell().setChecked(data.enable)
                // A disabled setting shows NR- followed by the uxsdk_disable string instead of a
                // number; enabled with 35 shows NR-35.
                if (!currentNoiseReduction!!.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(data.noiseReduction.toString())
                }
            }

            override fun onError(error: HEQError?) {

            }

        })

        opticalPopup.getSeekBarCell().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int
                                           , fromUser: Boolean) {
                // While dragging, the label and the cell's value text follow the progress live;
                // nothing is sent to the camera until the touch ends.
                if (!currentNoiseReduction!!.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(opticalPopup.getSeekBarCell().getCellProgress().toString())
                }
                opticalPopup.getSeekBarCell().setValue(opticalPopup.getSeekBarCell().getCellProgress().toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                updateNoiseReduction()
            }
        })
    }

    private fun showEnhancementValue(contrast: String?) {
        text = "NR-$contrast"
    }

    private fun updateNoiseReduction() {
        val settings = HEQSDKManager.getInstance().getCamera()?.settings?.infraredSetting
        // A fresh bean is built from the popup controls instead of mutating currentNoiseReduction,
        // so the cache changes only if the camera accepts the value.
        val noiseReductionBean = ThermalNoiseReductionBean()
        noiseReductionBean.enable = opticalPopup.switcherCell.isChecked
        noiseReductionBean.noiseReduction = opticalPopup.seekBarCell.cellProgress
        settings?.setThermalNoiseReduction(noiseReductionBean, object : CompletionCallback<HEQError> {
            override fun onError(error: HEQError?) {
                // Completion is reported through onError, and a null error is treated as success;
                // on failure the cache and label keep their old values while the popup still shows
                // the user's choice.
                if (error == null) {
                    currentNoiseReduction!!.enable = noiseReductionBean.enable
                    currentNoiseReduction!!.noiseReduction = noiseReductionBean.noiseReduction
                    if (!noiseReductionBean.enable) {
                        showEnhancementValue(context.getString(R.string.uxsdk_disable))
                    } else {
                        showEnhancementValue(noiseReductionBean.noiseReduction.toString())
                    }
                }
            }

        })


    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        // The popup is filled from the cached bean, so it shows the last value read or written,
        // not a fresh read.
        opticalPopup.setPosition(currentNoiseReduction.noiseReduction)
        opticalPopup.switcherCell.updateSummaryText(context.getString(R.string.uxsdk_thermal_noise_reduction))
        opticalPopup.seekBarCell.setValue(currentNoiseReduction.noiseReduction.toString())
        opticalPopup.seekBarCell.setCellMinProgress(0)
        opticalPopup.seekBarCell.setCellMaxProgress(100)
        opticalPopup.switcherCell.isChecked = currentNoiseReduction.enable
        // Toggling the switch shows or hides the seek bar and immediately writes both the new
        // switch state and the current progress.
        opticalPopup.switcherCell.setOnCheckedChangedListener { _, isOn ->
            opticalPopup.seekBarCell.visibility = if (isOn) View.VISIBLE else View.GONE
            updateNoiseReduction()
        }
        opticalPopup.seekBarCell.visibility = if (!currentNoiseReduction.enable) View.GONE else
            View.VISIBLE
        if (!currentNoiseReduction.enable) {
            showEnhancementValue(context.getString(R.string.uxsdk_disable))
        } else {
            showEnhancementValue(currentNoiseReduction.noiseReduction.toString())
        }
    }
}
