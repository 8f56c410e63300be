/*
 * A settings spinner cell for the remote controller's frequency point, shown only while band
 * selection is manual. Its entries are rebuilt from the controller's supported point range. For
 * example, a range of [5745, 5765] gives the entries automatic, "5745MHZ" and "5765MHZ", and the
 * current point is then selected by matching its formatted text. A frequency-band listener is
 * registered on attach and removed on detach; it hides the cell when the band mode becomes AUTO
 * and reloads the entries whenever the working band changes. When the user picks an entry, index 0
 * sets channel selection to AUTO; any other index parses the number out of the entry text,
 * switches to MANUAL and writes that point.
 */
package com.galsatro.uxsdk.widget.rc

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.Toast
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.BandInfo
import com.galsatro.drone.rc.ChannelInfo
import com.galsatro.drone.rc.IRemoteController
import com.galsatro.drone.rc.enums.BandSelectionMode
import com.galsatro.drone.rc.enums.ChannelSelectionMode
import com.galsatro.drone.rc.enums.FrequencyBand
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.DescSpinnerCell
import io.reactivex.rxjava3.disposables.Disposable

class RCFrequencyPointCell @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttrs: Int = 0) : DescSpinnerCell(context, attrs, defStyleAttrs) ,DescSpinnerCell.OnItemSelectedListener{

    private var cameraConnectDisposable: Disposable?= null
    val TAG = "RCFrequencyPointCell"

    /**
     * Holds the last working band seen by the listener. Null means either band mode AUTO or no
     * report yet, so the first manual report always triggers a reload.
     */
    private var currentBand:FrequencyBand? =null

    /**
     * Backs the spinner entries: index 0 is always the automatic label, and each later item is a
     * point formatted as "<number>MHZ".
     */
    val supportPoint = mutableListOf<String>(context.getString(R.string.uxsdk_auto_gain))


    private var listener = object : IRemoteController.FrequencyBandListener{
        override fun onChannelInfo(channelInfo: ChannelInfo) {

            // post runs the block on the view's UI thread, where visibility changes and the reload
            // in initData touch the view.
            post {
                if(channelInfo.bandMode == BandSelectionMode.AUTO){
                    visibility = GONE
                    currentBand = null
                    return@post
                } else{
                    // The entries are reloaded only when the band changes, for example from 2.4G
                    // to 5.8G; repeated reports with the same band do nothing.
                    if (currentBand != channelInfo.workBand) {
                        initData()
                        currentBand = channelInfo.workBand
                    }
                }
            }

        }

        override fun onWorkBand(channelSelectionMode: ChannelSelectionMode, band: Long) {
        }

        override fun onBandInfo(bindInfoMap: MutableMap<FrequencyBand, BandInfo>) {
        }

    }
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        summaryText = context.getString(R.string.uxsdk_frequency_point)
        isInitWhenConnect = false
        addOnItemSelectedListener(this)
        initData()
        // The listener is added after the first initData, so later band reports refresh state that
        // initData has already started loading.
        HEQSDKManager.getInstance().remoteController.addFrequencyBandListener(listener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Removing the listener pairs with the add in onAttachedToWindow, so band reports stop
        // reaching this view once it is detached.
        HEQSDKManager.getInstance().remoteController.removeFrequencyBandListener(listener)
        cameraConnectDisposable?.dispose()
    }

    override fun initData() {
        // The cell stays hidden until the controller confirms that the band mode is not AUTO.
        visibility = GONE
        val remoteController = HEQSDKManager.getInstance().remoteController
        remoteController.getBandSelectionMode(object :CompletionResultCallback<BandSelectionMode,HEQError>{
            override fun onData(data: BandSelectionMode, error: HEQError?) {
                if(data==BandSelectionMode.AUTO){
                    visibility = GONE
                }else{
                    visibility = VISIBLE
                    remoteController.getFrequencyPointRange(object :CompletionResultCallback<List<Int>,HEQError>{
                        override fun onData(data: List<Int>, error: HEQError?) {
                            // The list is rebuilt from scratch on every load, so points left over
                            // from a previous band do not remain in the entries.
                            supportPoint.clear()
                            supportPoint.add(context.getString(R.string.uxsdk_auto_gain))
                            for (i in data){
                                // The "MHZ" suffix format must stay the same here, in the indexOf
                                // lookup below and in the parsing in onItemSelected.
                                supportPoint.add("${i}MHZ")
                            }
                            entries = supportPoint
                            remoteController.getChannelSelectionMode(object :CompletionResultCallback<ChannelSelectionMode,HEQError>{
                                override fun onError(error: HEQError?) {
                                    Log.e(TAG, "onError: $error" )

                                }

                                override fun onData(data: ChannelSelectionMode, error: HEQError?) {
                                    Log.e(TAG, "onData: $data" )

                                    if(data == ChannelSelectionMode.AUTO){
                                        select(0)
                                    }else{
                                        remoteController.getFrequencyPoint(object :CompletionResultCallback<Int,HEQError>{
                                            override fun onData(data: Int, error: HEQError?) {
                                                Log.e(TAG, "getFrequencyPoint: $data" )
                                                // The lookup matches by formatted text. A point that
                                                // is not in the current range gives -1, and the
                                                // selection is left as it was.
                                                val index  = supportPoint.indexOf("${data}MHZ")
                                                if(index>-1){
                                                    select(index)
                                                }
                                            }
                                            override fun onError(error: HEQError?) {
                                            }
                                        })
                                    }
                                }

                            })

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

    private fun setFrequencyPoint(frequencyPoint: Int) {
        val remoteController = HEQSDKManager.getInstance().remoteController
        // The point is written only after channel selection switches to MANUAL with a null error,
        // mirroring the band cell's ordering.
        remoteController.setChannelSelectionMode(ChannelSelectionMode.MANUAL,object :CompletionCallback<HEQError>{
            override fun onError(error: HEQError?) {
                if (error==null){
                    remoteController.setFrequencyPoint(frequencyPoint,object : CompletionCallback<HEQError>{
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


                }
            }
        })
    }

    private fun setAuto(){
        val remoteController = HEQSDKManager.getInstance().remoteController

        remoteController.setChannelSelectionMode(ChannelSelectionMode.AUTO,object : CompletionCallback<HEQError>{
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
        // Bounds come from the current size of supportPoint, so they follow the latest range that
        // was loaded.
        if(position < 0 || position >= supportPoint.size){
            return
        }
        if(position == 0){
            setAuto()
            return
        } else  {
            try{
                // Strips the suffix to recover the number, for example "5745MHZ" becomes 5745.
                // Text that does not parse as an integer throws, and the exception is caught and
                // printed.
                setFrequencyPoint(supportPoint[position].replace("MHZ","").toInt())
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

    }
}
