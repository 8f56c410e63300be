/*
 * Lists the cameras that the saved product type supports, taken from the activity-scoped view
 * model, and stores the one the user taps. A tap writes "CameraType" at once. CUSTOM then asks for
 * an RTSP URL, and G640_T, G8T_T and G8_T_B open a protocol channel dialog; the restart notice
 * appears only after that dialog is saved. Any other camera shows the notice right away. This
 * restart() only shows a toast and does not exit the app.
 */
package com.galsatro.ui.fragments.config

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.galsatro.R
import com.galsatro.databinding.FragmentSupportCameraBinding
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.commom.Model
import com.galsatro.ui.adapter.SettingItemAdapter
import com.galsatro.ui.dialog.CustomRTSPInputDialog
import com.galsatro.ui.dialog.G640TProtocolChannelDialog
import com.galsatro.ui.viewmodel.DeviceConfigViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils

/**
 *  设备支持的相机列表
 **/
class SupportCameraFragment : BaseVmDbFragment<DeviceConfigViewModel, FragmentSupportCameraBinding>() {

    /**
     * Created with the fragment and filled once in initData.
     */
    private val adapter: SettingItemAdapter = SettingItemAdapter()

    override fun isActivityViewModel(): Boolean {
        return true
    }

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_support_camera
    }

    override fun initVariableId(): Int {
        return 0
    }

    override fun initData() {
        super.initData()
        // If no product type is stored, the whole setup is skipped. The list then stays empty, has
        // no layout manager, and the back button gets no listener.
        val productTypeStr = MMKVClient.decodeString("ProductType") ?: return
        // The lookup uses the same text that ProductSelectFragment wrote with toString().
        val product = Model.find(productTypeStr)
        adapter.setData(viewModel.getSupportCameras(product))
        adapter.setEvent(object : SettingItemAdapter.Event {
            override fun onItemClick(position: Int, cameraType: CameraType) {
                // The camera type is saved before any dialog opens, so cancelling a dialog still
                // leaves the new camera stored.
                MMKVClient.encode("CameraType", cameraType.value)
                if (cameraType == CameraType.CUSTOM) {
                    CustomRTSPInputDialog(requireContext(), object : CustomRTSPInputDialog.Event {
                        override fun onSave(rtsp: String) {
                            // The URL goes under its own key, and only when the dialog is saved.
                            MMKVClient.encode("CUSTOM_RTSP_URL", rtsp)
                            restart()
                        }

                        override fun onCancel() {

                        }

                    }).show()
                } else if (cameraType == CameraType.G640_T || cameraType == CameraType.G8T_T || cameraType == CameraType.G8_T_B) {
                    // These three camera types share one dialog. Its onSave carries no value, and
                    // here it only leads to the restart notice.
                    G640TProtocolChannelDialog(requireContext(), object : G640TProtocolChannelDialog.Event {
                        override fun onSave() {
                            restart()
                        }

                        override fun onCancel() {

                        }
                    }).show()
                } else {
                    restart()
                }
            }
        })

        binding.recyclerView.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerView.adapter = adapter

        binding.back.setOnClickListener {
            // Returns the shared page flow to step 0 instead of popping the fragment.
            viewModel.pageStep.postValue(0)
        }

    }

    private fun restart() {
        val need = getString(R.string.app_config_need_restart)
        ToastUtils.showLong(need)
    }

}
