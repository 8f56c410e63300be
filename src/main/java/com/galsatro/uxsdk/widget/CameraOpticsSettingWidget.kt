/*
 * A LinearLayout that, once attached to a window, inflates its layout and shows an
 * exposure-compensation picker and a white-balance picker only for features the camera's optical
 * attributes report as supported. Each picker is filled by the same asynchronous chain: fetch the
 * supported values, render them as labels, fetch the current value to preselect it, then install a
 * listener that writes the chosen value back. The camera settings and optical setting are resolved
 * lazily from the SDK singleton and shared by both chains.
 */
package com.galsatro.uxsdk.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.IController
import com.galsatro.drone.camera.IOpticalSetting
import com.galsatro.drone.camera.ISetting
import com.galsatro.drone.camera.enums.CameraExposureCompensation
import com.galsatro.drone.camera.enums.CameraMode
import com.galsatro.drone.camera.enums.CameraWhiteBalanceMode
import com.galsatro.drone.commom.CompletionCallback
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.uxsdk.R
import com.galsatro.uxsdk.widget.core.RecyclerViewOptionView

/**
 * 镜头设置
 */
class CameraOpticsSettingWidget constructor(
    context: Context,
    attrs: AttributeSet?,
) : LinearLayout(
    context,
    attrs
) {
    /**
     * These lateinit views are assigned only in onAttachedToWindow, so touching them before the
     * widget is attached throws.
     */
    private lateinit var view: View
    private lateinit var evTitle: TextView
    lateinit var evOption: RecyclerViewOptionView
    private lateinit var wbTitle: TextView
    private lateinit var wbOption: RecyclerViewOptionView

    /**
     * Kotlin lazy caches the first result even when it is null, so a camera missing at first
     * access stays null for this widget's lifetime.
     */
    private val cameraSetting: ISetting? by lazy {
        HEQSDKManager.getInstance().getCamera()?.settings
    }
    private val cameraControl: IController? by lazy {
        HEQSDKManager.getInstance().getCamera()?.control
    }

    /**
     * Resolved through cameraSetting, so it is null whenever no camera settings were found.
     */
    private val opticalSetting: IOpticalSetting? by lazy {
        cameraSetting?.opticalSetting
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Inflating with a null root drops the layout root's own layout params; addView then
        // applies this LinearLayout's defaults.
        view = LayoutInflater.from(context).inflate(R.layout.widget_camera_optics_setting, null, false)
        addView(view)
        view.apply {
            evTitle = view.findViewById(R.id.ev_title)
            evOption = view.findViewById(R.id.ev_option)
            wbTitle = view.findViewById(R.id.wb_title)
            wbOption = view.findViewById(R.id.wb_option)
        }
        //检测是否支持ev
        val supportEv = opticalSetting?.getOpticalAttributes()?.supportEV() ?: false
        // The elvis fallback treats a missing camera or missing attributes as unsupported, so the
        // EV title and picker are not made visible.
        if (supportEv) {
            initEVOption()
            evTitle.visibility = View.VISIBLE
            evOption.visibility = View.VISIBLE
        }
        //检测是否支持白平衡
        val supportWb = opticalSetting?.getOpticalAttributes()?.supportWhiteBalance() ?: false
        if (supportWb) {
            initWhiteBalanceOption()
            wbTitle.visibility = View.VISIBLE
            wbOption.visibility = View.VISIBLE
        }
       cameraControl?.getMode(object : CompletionResultCallback<CameraMode, HEQError?> {
           override fun onData(data: CameraMode, error: HEQError?) {
               when(data){
                   CameraMode.RECORD_VIDEO->{

                   }
                   else -> {}
               }
           }

           override fun onError(error: HEQError?) {

           }
       });
    }

    /**
     * Labels are set as soon as the supported list arrives, but selection and the listener wait
     * for the current EV, so a failure in getEV leaves a picker that shows options and never
     * writes back.
     */
    private fun initEVOption() {
        // 初始化EV选项
        opticalSetting?.getSupportEV(object : CompletionResultCallback<List<CameraExposureCompensation>, HEQError?> {
            override fun onData(listData: List<CameraExposureCompensation>, error: HEQError?) {
                val list: MutableList<String> = ArrayList<String>()
                // Positive values get an explicit sign, so 1 becomes "+1", while 0 gives "0" and
                // -1 gives "-1".
                listData.forEach { list.add(if (it.value > 0) "+${it.value}" else "${it.value}") }
                evOption.setOptions(list)

                opticalSetting?.getEV(object : CompletionResultCallback<CameraExposureCompensation, HEQError?> {
                    override fun onData(data: CameraExposureCompensation, error: HEQError?) {
                        // 设置初始选项
                        val selectPos = listData.indexOf(data)
                        // indexOf gives -1 when the current EV is not in the supported list, and
                        // that value is passed to setSelectPosition as is.
                        evOption.setSelectPosition(selectPos)
                        // Positions index listData, the same list the labels were built from, so
                        // position n always maps to the n-th supported value.
                        evOption.setOnItemSelectListener(object : RecyclerViewOptionView.OnItemSelectListener {
                            override fun onItemSelected(oldPosition: Int, newPosition: Int) {
                                // Only the error callback is implemented, and the picker is not
                                // moved back when the set fails.
                                opticalSetting?.setEV(listData[newPosition], object : CompletionCallback<HEQError> {
                                    override fun onError(error: HEQError?) {
                                    }
                                })
                            }
                        })
                    }

                    override fun onError(error: HEQError?) {
                    }
                })
            }

            override fun onError(error: HEQError?) {
            }
        })
    }


    /**
     * Mirrors initEVOption for white balance: supported list, then current value, then the
     * write-back listener.
     */
    private fun initWhiteBalanceOption() {
        // 初始化白平衡选项
        opticalSetting?.getSupportWhiteBalance(object : CompletionResultCallback<List<CameraWhiteBalanceMode>, HEQError?> {
            override fun onData(listData: List<CameraWhiteBalanceMode>, error: HEQError?) {
                val list: MutableList<String> = ArrayList<String>()
                // Labels are the mode names exactly as declared, with no formatting.
                listData.forEach { list.add(it.name) }
                wbOption.setOptions(list)
                opticalSetting?.getWhiteBalance(object : CompletionResultCallback<CameraWhiteBalanceMode, HEQError?> {
                    override fun onData(data: CameraWhiteBalanceMode, error: HEQError?) {
                        // 设置初始选项
                        val selectPos = listData.indexOf(data)
                        wbOption.setSelectPosition(selectPos)
                        wbOption.setOnItemSelectListener(object : RecyclerViewOptionView.OnItemSelectListener {
                            override fun onItemSelected(oldPosition: Int, newPosition: Int) {
                                // listData is captured from the outer callback, so later picks
                                // resolve against the list fetched at attach time.
                                opticalSetting?.setWhiteBalance(listData[newPosition], object : CompletionCallback<HEQError> {
                                    override fun onError(error: HEQError?) {
                                    }
                                })
                            }
                        })
                    }

                    override fun onError(error: HEQError?) {
                    }
                })
            }

            override fun onError(error: HEQError?) {
            }
        })
    }


}
