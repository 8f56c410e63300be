/*
 * A settings spinner cell that shows and changes the remote controller's frequency band, with
 * three entries: automatic, 2.4G and 5.8G. On attach it sets its label, registers itself as its
 * own selection listener and reads the controller state. If the band selection mode is AUTO, entry
 * 0 is selected; otherwise a second query reads the band and selects entry 1 or 2. When the user
 * picks an entry, index 0 switches band selection to AUTO. Indexes 1 and 2 first switch to MANUAL
 * and then write the band, with a toast reporting the result.
 */
package com.galsatro.uxsdk.widget.rc

import android.content.Context
import android.util.AttributeSet
import android.widget.Toast
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.BandSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import io.reactivex.rxjava3.disposables.Disposable

class RCFrequencyBandCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : DescSpinnerCell(context, attrs, defStyleAttrs) ,DescSpinnerCell.OnItemSelectedListener{

    private var cameraConnectDisposable: Disposable?= null
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        summaryText = context.getString(R.string.uxsdk_frequency_band)
        isInitWhenConnect = false
        addOnItemSelectedListener(this)
        initData()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cameraConnectDisposable?.dispose()
    }

    override fun initData() {
        // The order of these entries is the index contract used by select() and onItemSelected: 0
        // is automatic, 1 is 2.4G and 2 is 5.8G.
        entries = mutableListOf(context.getString(R.string.uxsdk_auto_gain),"2.4G","5.8G")
        val remoteController = HEQSDKManager.getInstance().remoteController
        remoteController.getBandSelectionMode(object :CompletionResultCallback<BandSelectionMode,HEQError>{
            override fun onData(data: BandSelectionMode, error: HEQError?) {
                // Any mode other than AUTO is treated as manual, and only then is the band
                // queried.
                if(data== BandSelectionMode.AUTO){
                    select(0)
                }else{
                    remoteController.getFrequencyBand(object :CompletionResultCallback<FrequencyBand,HEQError>{
                        override fun onData(data: FrequencyBand, error: HEQError?) {
                            // Every band other than BAND_2_DOT_4G maps to index 2, so a 5.8G
                            // report selects entry 2.
                            select(if(data== FrequencyBand.BAND_2_DOT_4G) 1 else 2)
                        }

                        override fun onError(error: HEQError?) {
                        }
                    })
                }
            }
            override fun onError(error: HEQError?) {
            }
        })
    }

    private fun setFrequencyBand(type : FrequencyBand) {
        val remoteController = HEQSDKManager.getInstance().remoteController
        // The band is written only after the switch to MANUAL reports no error, so the two
        // controller writes happen in that order.
        remoteController.setBandSelectionMode(BandSelectionMode.MANUAL,object :CompletionCallback<HEQError>{
                override fun onError(error: HEQError?) {
                    // CompletionCallback reports success through onError with a null error, so
                    // null here means the mode change succeeded.
                    if (error==null){
                        remoteController.setFrequencyBand(type,object : CompletionCallback<HEQError>{
                            override fun onError(error: HEQError?) {
                                if (error==null){
                                    Toast.makeText(getContext(),getContext().getString(R.string.uxsdk_param_set_success),Toast.LENGTH_SHORT).show()
                                }else{
                                    Toast.makeText(getContext(),getContext().getString(R.string.uxsdk_param_set_failed),Toast.LENGTH_SHORT).show()
                                }
                            }
                        })
                    }else{
                        Toast.makeText(getContext(),getContext().getString(R.string.uxsdk_param_set_failed),Toast.LENGTH_SHORT).show()
                        // Re-reading the controller state moves the spinner back to the mode and
                        // band the controller actually holds after the failed change.
                        initData()
                    }

                }
            })

    }

    private fun setAuto(){
        val remoteController = HEQSDKManager.getInstance().remoteController
        remoteController.setBandSelectionMode(BandSelectionMode.AUTO,object : CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {
                if (error==null){
                    Toast.makeText(getContext(),getContext().getString(R.string.uxsdk_param_set_success),Toast.LENGTH_SHORT).show()
                }else{
                    Toast.makeText(getContext(),getContext().getString(R.string.uxsdk_param_set_failed),Toast.LENGTH_SHORT).show()
                }
            }
        })
    }


    override fun onItemSelected(position: Int) {
        // Positions outside 0..2 are ignored, which matches the three fixed entries.
        if(position < 0 || position >= 3){
            return
        }
        if(position == 0){
            setAuto()
            return
        } else  {
            // Position 1 maps to 2.4G, and position 2 maps to 5.8G.
            setFrequencyBand(if (position == 1) FrequencyBand.BAND_2_DOT_4G else FrequencyBand.BAND_5_DOT_8G)
        }

    }
}
