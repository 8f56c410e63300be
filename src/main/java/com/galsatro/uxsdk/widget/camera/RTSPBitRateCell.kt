/*
 * Offers a spinner of RTSP bit-rate levels for cameras that use the HEQ protocol and hides itself
 * for any other camera type. initData loads the supported levels into the spinner and subscribes
 * to camera-connect events. On a true event it reads the current level and selects it. A user
 * selection is mapped back through the stored level list and sent to the camera, with a toast
 * reporting the result.
 */
package com.galsatro.uxsdk.widget.camera

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Toast
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.HEQCameraUtils
import com.galsatro.drone.camera.IPreview
import com.galsatro.drone.camera.enums.BitRateLevel
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.bus.HEQSDKModel
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import io.reactivex.rxjava3.disposables.Disposable

class RTSPBitRateCell @JvmOverloads constructor(
    context: Context,
    attr: AttributeSet? = null,
    defStyleAttrs: Int = 0
) : DescSpinnerCell(context, attr, defStyleAttrs), DescSpinnerCell.OnItemSelectedListener{

    /**
     * Holds the levels in the same order as the spinner entries, so a spinner position is also an
     * index into this list.
     */
    private val supportBitRateLevel: MutableList<BitRateLevel> = arrayListOf()
    private var cameraConnectDisposable: Disposable? = null

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The camera type check on attach only sets visibility and wiring; data loading waits for
        // initData, which repeats the same check.
        val type = HEQSDKManager.getInstance().getCamera()?.cameraType
        if (!HEQCameraUtils.isHEQProtocolCamera(type)){
            visibility = View.GONE
        }else{
            visibility = View.VISIBLE
            setSummaryText(context.getString(R.string.uxsdk_rtsp_bit_rate))
            setSDescText(context.getString(R.string.uxsdk_rtsp_bit_rate_tips))
            addOnItemSelectedListener(this)
        }


    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
        cameraConnectDisposable = null
    }

    override fun initData() {
        val type = HEQSDKManager.getInstance().getCamera()?.cameraType
        if (!HEQCameraUtils.isHEQProtocolCamera(type)){
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The preview is captured once here, so later connect events query this same preview
        // object rather than fetching it again.
        val preview: IPreview? = HEQSDKManager.getInstance().getCamera()?.preview
        preview?.let {
            it.getSupportBitRateLevel(object : CompletionResultCallback<List<BitRateLevel>, HEQError>{
                override fun onData(data: List<BitRateLevel>, error: HEQError?) {
                    // Clearing before adding keeps the list aligned with the new entries instead
                    // of appending duplicates from an earlier load.
                    supportBitRateLevel.clear()
                    supportBitRateLevel.addAll(data)
                    val supports: MutableList<String> = arrayListOf()
                    for(level in data){
                        supports.add(level.value)
                    }
                    setEntries(supports)
                }

                override fun onError(error: HEQError?) {
                }

            })
        }

        cameraConnectDisposable = HEQSDKModel.getInstance().cameraConnectFlowable
            .doOnError{
                it.printStackTrace()
            }
            .subscribe {
                // Only true events trigger a read of the current level.
                if (it) {
                    preview?.getBitRateLevel(object :
                        CompletionResultCallback<BitRateLevel, HEQError> {
                        override fun onData(data: BitRateLevel, error: HEQError?) {
                            // indexOf gives -1 when the current level is not in the list, for
                            // example when the supported levels have not arrived yet. Example:
                            // with supported [A, B, C] and a current level of B, position 1 is
                            // selected.
                            select(supportBitRateLevel.indexOf(data))
                        }

                        override fun onError(error: HEQError?) {

                        }

                    })
                }
        }
    }

    private fun setBitRateLevel(level: BitRateLevel){
        HEQSDKManager.getInstance().getCamera()?.preview?.let {
            it.setBitRateLevel(level, object : CompletionCallback<HEQError>{
                override fun onError(error: HEQError?) {
                    // The code reads a null error passed to onError as success and any non-null
                    // error as failure.
                    if (error == null){
                        Toast.makeText(context, context.getString(R.string.uxsdk_param_set_success), Toast.LENGTH_SHORT).show()
                    }else{
                        Toast.makeText(context, context.getString(R.string.uxsdk_param_set_failed), Toast.LENGTH_SHORT).show()
                    }
                }
            })
        }
    }

    override fun onItemSelected(position: Int) {
        // Rejects out-of-range positions, such as -1 or any position before the list is loaded.
        // Example: with [A, B, C] loaded, position 2 sends C, and position 3 is ignored.
        if (position in 0 until supportBitRateLevel.size) {
            setBitRateLevel(supportBitRateLevel[position])
        }
    }
}
