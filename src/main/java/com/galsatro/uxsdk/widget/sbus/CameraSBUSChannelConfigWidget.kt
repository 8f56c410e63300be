/*
 * Lets the user view and edit which RC channel each camera SBUS mapping action uses, then send the
 * whole mapping back to the camera. On first attach it inflates its layout into itself and
 * connects a RecyclerView to the adapter. Each camera-connect event from the shared model starts a
 * request for the current mapping, and the reply's entries become adapter rows. The set button
 * rebuilds a map from the adapter's rows and passes it to the camera's SBUS settings. The
 * subscription is disposed when the view is detached.
 */
package com.galsatro.uxsdk.widget.sbus

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.rc.enums.ChannelMappingAction
import com.galsatro.drone.rc.enums.RCChannel
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.adapter.CameraSBUSChannelConfigAdapter
import com.galsatro.uxsdk.bean.SBUSChannelConfigBean
import com.galsatro.uxsdk.bus.HEQSDKModel

import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer

class CameraSBUSChannelConfigWidget : LinearLayout {
    private val adapter = CameraSBUSChannelConfigAdapter()
    private lateinit var recyclerView: RecyclerView
    private lateinit var setConfig: TextView
    private var disposable: Disposable? = null

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflation happens only once. On a later attach the existing children are reused, so the
        // layout is not added twice.
        if (!::recyclerView.isInitialized) {
            val view = inflate(context, R.layout.widget_camera_sbus_channel_config, null)
            recyclerView = view.findViewById(R.id.recyclerView)
            setConfig = view.findViewById(R.id.set_config)
            recyclerView.layoutManager = LinearLayoutManager(context)
            recyclerView.adapter = adapter
            addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }


        // Only a camera-connect event starts the read, so the rows stay empty until the model
        // emits one. If the camera or its SBUS settings are null at that moment, the request is
        // skipped.
        disposable = HEQSDKModel.getInstance().cameraConnectFlowable.subscribe(Consumer {
            val camera = HEQSDKManager.getInstance().getCamera()
            if (camera != null) {
                val sbusSettings = camera.settings?.sbusSettings
                if (sbusSettings != null) {
                    sbusSettings.requestChannelConfig(object :
                        CompletionResultCallback<Map<ChannelMappingAction, RCChannel>, HEQError?> {
                        override fun onData(data: Map<ChannelMappingAction, RCChannel>, error: HEQError?) {
                            // Each map entry becomes one row, and the row order follows the map's
                            // iteration order.
                            val beans = mutableListOf<SBUSChannelConfigBean>()
                            data.entries.forEach {
                                beans.add(SBUSChannelConfigBean(it.key, it.value))
                            }
                            adapter.setData(beans)
                        }

                        override fun onError(error: HEQError?) {
                            Log.e("TAG", "onError: $error")
                        }

                    })
                }
            }
        })

        setConfig.setOnClickListener {
            val data = adapter.data
            val map = mutableMapOf<ChannelMappingAction, RCChannel>()
            // The rows are turned back into a map keyed by action. If two rows hold the same
            // action, the later row's channel wins.
            data.forEach {
                map[it.action] = it.channel
            }

            val camera = HEQSDKManager.getInstance().getCamera()
            if (camera != null) {
                val sbusSettings = camera.settings?.sbusSettings
                if (sbusSettings != null) {
                    sbusSettings.configChannel(map, object : CompletionCallback<HEQError?> {
                        // A null error means the configuration was accepted.
                        override fun onError(error: HEQError?) {
                            // Only success gives feedback; a non-null error produces no message.
                            if (error == null) {
                                Toast.makeText(context, "设置成功，重启相机生效", Toast.LENGTH_SHORT).show()
                            }
                        }

                    })
                }
            }

        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing stops later connect events from requesting the mapping again after the view is
        // detached.
        disposable?.dispose()
    }
}
