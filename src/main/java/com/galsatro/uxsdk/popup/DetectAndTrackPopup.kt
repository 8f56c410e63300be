/*
 * Lets the user switch target detection on or off and pick which model labels the camera tracks.
 * The switch reports its state through Event.onDetectEnable and shows the label grid only while it
 * is on; isDetectAndTrack sets both from outside. On creation the popup asks the camera's track
 * settings for the supported labels and the currently chosen ones and loads them into the
 * TagAdapter. Every selection change is sent back with setModelLabels. When no camera is
 * available, the safe calls skip every request and the grid stays empty.
 */
package com.galsatro.uxsdk.popup

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.PopupWindow
import androidx.appcompat.content.res.AppCompatResources
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.adapter.TagAdapter
import com.suke.widget.SwitchButton

class DetectAndTrackPopup(context: Context,event: DetectAndTrackPopup.Event) : PopupWindow(context) {
    private val tagAdapter=TagAdapter()
    private var isDetect = false
    private var detectSwitch: SwitchButton? = null
    private var recyclerView: RecyclerView? = null


    init {
        contentView = View.inflate(context, R.layout.popup_detect_and_track, null)
        isOutsideTouchable = true
        setBackgroundDrawable(
            AppCompatResources.getDrawable(
                context,
                R.drawable.app_bg_tran
            )
        )
        detectSwitch = contentView.findViewById(R.id.switch_detect)
        recyclerView = contentView.findViewById(R.id.recyclerView_target)
        detectSwitch?.setOnCheckedChangeListener { _, isDetect ->
            event.onDetectEnable(isDetect)
            recyclerView?.visibility=if (isDetect)View.VISIBLE else View.GONE
        }
        recyclerView?.layoutManager=GridLayoutManager(context,2)
        tagAdapter.setEvent(object :TagAdapter.Event{
            override fun onSelectTagsChange() {
                val trackSetting=HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
                val selectTags=tagAdapter.getSelectTags().toMutableList()
                Log.e("TAG", "onSelectTagsChange: ${selectTags.size}", )
                // Sends the full current selection rather than just the change. If the request
                // fails, the listener is given the switch's current state again.
                trackSetting?.setModelLabels(selectTags,object :CompletionCallback<HEQError>{
                    override fun onError(error: HEQError?) {
                        event.onDetectEnable(detectSwitch?.isChecked?:false)
                    }
                })
            }
        })
        recyclerView?.adapter=tagAdapter
        val trackSetting=HEQSDKManager.getInstance().getCamera()?.settings?.trackSetting
        // Supported labels fill the grid, and the selected ones are applied by the separate
        // request below. Failures of either request are ignored.
        trackSetting?.getSupportModelLabels(object :CompletionResultCallback<List<String>,HEQError>{
            override fun onData(data: List<String>, error: HEQError?) {
                tagAdapter.setTags(data)
            }

            override fun onError(error: HEQError?) {}
        })
        trackSetting?.getModelLabels(object :CompletionResultCallback<List<String>,HEQError>{
            override fun onData(data: List<String>, error: HEQError?) {
                tagAdapter.setSelectTags(data)
                Log.e("TAG", "onData: ${data.size}", )
            }
            override fun onError(error: HEQError?) {
            }
        })
        contentView.findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
    }

    fun isDetectAndTrack(detect: Boolean) {
        // Posting runs the update on the view's UI thread, so this can be called from a non-UI
        // thread.
        detectSwitch?.post {
            detectSwitch?.isChecked=detect
            recyclerView?.visibility=if (detect)View.VISIBLE else View.GONE
        }
    }
    /**
     * Callbacks to the popup's owner. onDetectEnable also fires after a failed label update, not
     * only on a switch toggle.
     */
    interface Event{
        fun onDetectEnable(enable: Boolean)
        fun onTrackEnable(enable: Boolean)
    }
}
