/*
 * Shows the thermal camera's enhancement setting as a stroked text label, either "ENH-" plus the
 * level or the disable string, and opens a popup with a switch and a seek bar to change it. On
 * attach it subscribes to the camera-connection flow. Each connected event shows the widget, reads
 * the current setting from the infrared settings into currentEnhancement and wires the seek bar. A
 * click seeds the popup from currentEnhancement. Releasing the bar or flipping the switch sends
 * the popup's values, and only a reported success copies them back into currentEnhancement and the
 * label.
 */
package com.galsatro.uxsdk.widget.optics

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.bean.ThermalEnhancementBean
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.popup.ThermalNoiseReductionVerticalPopup
import com.galsatro.uxsdk.view.StrokeTextView
import io.reactivex.rxjava3.disposables.CompositeDisposable
import skin.support.widget.SkinCompatTextView

class WidgetThermalEnhancement @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : StrokeTextView(context, attrs), View.OnClickListener {
    /**
     * Holds the connection subscription; it is cleared on detach, so repeated attach and detach
     * cycles do not stack subscriptions.
     */
    private var compositeDisposable = CompositeDisposable()
    private val opticalPopup: ThermalNoiseReductionVerticalPopup
    private val supportedEnhancement = ArrayList<String>()
    /**
     * Last state read from or confirmed by the camera, and a fresh bean until the first read
     * returns; it lags the popup until a write succeeds.
     */
    private var currentEnhancement = ThermalEnhancementBean()


    /**
     * The popup is built once per widget from the shared vertical settings layout and reused on
     * every click.
     */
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
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops connection events from touching this view once it is detached; onAttachedToWindow
        // subscribes again.
        compositeDisposable.clear()
    }

    private fun initData() {
        // Bounds the bar before the first click; onClick later sets the full 1..10 range.
        opticalPopup.getSeekBarCell().setCellMaxProgress(10)
        val isConnected = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError { }
            .subscribe { aBoolean ->
                if (aBoolean!!) {
                    visibility = VISIBLE
                    // Re-read on every connected event, so a reconnect refreshes
                    // currentEnhancement and the label.
                    initBrightness()
                } else {
                    visibility = GONE
                }
            }

        compositeDisposable.add(isConnected)
    }

    private fun initBrightness() {
        val thermalSettings =
            HEQSDKManager.getInstance().getCamera()?.settings
                ?.infraredSetting
        // With no camera or infrared settings the read is skipped; a failed read also leaves
        // currentEnhancement and the label unchanged.
        thermalSettings?.getThermalEnhancement(object :
            CompletionResultCallback<ThermalEnhancementBean, HEQError?> {
            override fun onData(data: ThermalEnhancementBean, error: HEQError?) {
                currentEnhancement = data
                opticalPopup.getSwitcherCell().setChecked(data.enable)
                if (!currentEnhancement.enable) {
                    showEnhancementValue(context.getString(R.string.uxsdk_disable))
                } else {
                    showEnhancementValue(data.enhancement.toString())
                }
            }

            override fun onError(error: HEQError?) {

            }
        })

            opticalPopup.getSeekBarCell().setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The label follows the bar live while dragging, before the camera confirms the
                // value, using cellProgress rather than the progress argument.
                showEnhancementValue(opticalPopup.getSeekBarCell().cellProgress.toString())
                opticalPopup.getSeekBarCell()
                    .setValue(opticalPopup.getSeekBarCell().cellProgress.toString())
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // The value is sent only on release, giving one write per drag instead of one per
                // step.
                updateEnhancement()
            }
        })
    }

    private fun showEnhancementValue(contrast: String) {
        text = "ENH-$contrast"
    }

    private fun updateEnhancement() {
        val thermalSettings =
            HEQSDKManager.getInstance().getCamera()?.settings
                ?.infraredSetting
        // Built from the popup controls, so switch and bar are sent together: switch on with the
        // bar at 6 sends enable=true, enhancement=6.
        val updateEnhancement = ThermalEnhancementBean()
        updateEnhancement.enable = opticalPopup.getSwitcherCell().isChecked
        updateEnhancement.enhancement = opticalPopup.getSeekBarCell().cellProgress
        thermalSettings?.setThermalEnhancement(updateEnhancement,
            object : CompletionCallback<HEQError?> {
                // The callback reports completion through onError, and a null error is taken as
                // success; on failure the label and currentEnhancement keep the last confirmed
                // value.
                override fun onError(error: HEQError?) {
                    if (error == null) {
                        currentEnhancement.enable = updateEnhancement.enable
                        currentEnhancement.enhancement = updateEnhancement.enhancement
                        if (!updateEnhancement.enable) {
                            showEnhancementValue(context.getString(R.string.uxsdk_disable))
                        } else {
                            showEnhancementValue(updateEnhancement.enhancement.toString())
                        }
                    }
                }
            })
    }

    override fun onClick(v: View?) {
        opticalPopup.showAsDropDown(this)
        opticalPopup.setPosition(currentEnhancement.enhancement)
        opticalPopup.getSwitcherCell()
            .updateSummaryText(context.getString(R.string.uxsdk_thermal_enhancement))
        opticalPopup.getSeekBarCell().setCellMinProgress(1)
        opticalPopup.getSeekBarCell().setCellMaxProgress(10)
        opticalPopup.getSeekBarCell().setValue(currentEnhancement.enhancement.toString())
        // The switch is synced before this click's listener is installed below, so the sync does
        // not trigger that listener.
        opticalPopup.getSwitcherCell().isChecked = currentEnhancement.enable
        opticalPopup.getSeekBarCell().visibility =
            if (currentEnhancement.enable) View.VISIBLE else View.GONE
        // Each toggle shows or hides the bar and writes at once, sending the bar's current
        // position as the level.
        opticalPopup.getSwitcherCell().setOnCheckedChangedListener { _, isChecked ->
            val visible = if (isChecked) View.VISIBLE else View.GONE
            opticalPopup.getSeekBarCell().visibility = visible
            updateEnhancement()
        }
        // The label is restored from the confirmed state, replacing any live preview left by an
        // earlier drag whose write failed.
        if (!currentEnhancement.enable) {
            showEnhancementValue(context.getString(R.string.uxsdk_disable))
        } else {
            showEnhancementValue(currentEnhancement.enhancement.toString())
        }
    }
}
