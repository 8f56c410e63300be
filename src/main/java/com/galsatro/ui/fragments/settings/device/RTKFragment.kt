/*
 * Edits and stores the custom network RTK connection (host, port, mount point, username, password,
 * auto-connect) and shows the service's connection state. The values live in MMKV: initCache reads
 * them into the form on each resume, and the save button and the switch write them back through
 * setCustomNetworkRTKSettings, which also hands them to RTKViewModel. Turning the switch on saves
 * the form and starts the service, and turning it off stops it. Status and error flows from the
 * view model drive the status label and the toasts.
 */
package com.galsatro.ui.fragments.settings.device

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import com.galsatro.R
import com.galsatro.databinding.FragmentRtkBinding
import com.galsatro.drone.rtk.RTKCustomNetworkSetting
import com.galsatro.drone.rtk.RTKServiceState
import com.galsatro.mission.dialog.HEQConfirmDialog
import com.galsatro.ui.viewmodel.RTKViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment
import com.calvafen.mvvmlazy.utils.common.ToastUtils
import kotlinx.coroutines.launch

class RTKFragment : BaseVmDbFragment<RTKViewModel, FragmentRtkBinding>() {

    override fun initContentView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): Int {
        return R.layout.fragment_rtk
    }

    override fun initVariableId(): Int {
        return 0
    }


    override fun onResume() {
        super.onResume()
        //禁止编辑回调
        binding.enableRtk.setOnCheckedChangedListener(null)
        // The listener was just cleared, so the stored switch state set inside initCache is
        // applied while no listener is attached.
        initCache()
    }


    /**
     * The switch listener is registered only at the end, after the stored values are in the
     * fields. The method also runs after a clear, which registers the listener again and calls
     * initRTKReferenceStationSource again.
     */
    fun initCache() {
        //读取缓存
        val host = MMKVClient.decodeString("CUSTOM_NETWORK_RTK_HOST") ?: ""
        val port = MMKVClient.decodeInt("RTK_CUSTOM_NETWORK_RTK_PORT")
        val mountPoint = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT") ?: ""
        val username = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_USERNAME") ?: ""
        val password = MMKVClient.decodeString("RTK_CUSTOM_NETWORK_RTK_PASSWORD") ?: ""
        val autoConnect = MMKVClient.decodeBool("RTK_CUSTOM_AUTO_CONNECT")
        //初始化视图
        binding.enableRtk.setChecked(autoConnect)
        binding.host.setValue(host)
        // The port is stored as an Int, so after a clear it reads back as 0 and the field shows
        // "0".
        binding.port.setValue(port.toString())
        binding.mountPoint.setValue(mountPoint)
        binding.username.setValue(username)
        binding.password.setValue(password)
        // When switching on, the steps run in order: check the port, store the auto-connect flag,
        // save the form and pass it to the view model, then start the service. The service
        // therefore starts with the values on screen.
        binding.enableRtk.setOnCheckedChangedListener { heqSettingItem, b ->
            if (b && binding.port.getValue().toIntOrNull() == null) {
                ToastUtils.showLong(getString(R.string.app_rtk_param_error_tips))
                binding.enableRtk.setChecked(false)
                return@setOnCheckedChangedListener
            }
            MMKVClient.encode("RTK_CUSTOM_AUTO_CONNECT", b)
            if (b) {
                setCustomNetworkRTKSettings()
                viewModel.startNetworkRTKService()
            } else {
                viewModel.stopNetworkRTKService()
            }
        }
        viewModel.initRTKReferenceStationSource()

    }

    /**
     * A port that cannot be parsed as an Int shows the error toast and returns before anything is
     * written to MMKV or sent to the view model, so the stored values stay as they were. Host,
     * mount point and credentials are taken as typed, including empty strings.
     */
    private fun setCustomNetworkRTKSettings() {
        val host = binding.host.getValue()
        val port = binding.port.getValue()
        val mountPoint = binding.mountPoint.getValue()
        val username = binding.username.getValue()
        val password = binding.password.getValue()
        val rtkCustomNetworkSetting = RTKCustomNetworkSetting()
        rtkCustomNetworkSetting.serverAddress = host
        try {
            rtkCustomNetworkSetting.port = port.toInt()
        } catch (e: Exception) {
            ToastUtils.showLong(getString(R.string.app_rtk_param_error_tips))
            return
        }
        rtkCustomNetworkSetting.mountPoint = mountPoint
        rtkCustomNetworkSetting.username = username
        rtkCustomNetworkSetting.password = password
        //写入缓存
        MMKVClient.encode("CUSTOM_NETWORK_RTK_HOST", host)
        MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_PORT", port.toInt())
        MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT", mountPoint)
        MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_USERNAME", username)
        MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_PASSWORD", password)

        viewModel.setCustomNetworkRTKSettings(rtkCustomNetworkSetting)
        ToastUtils.showLong(getString(R.string.app_save_ok))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.save.setOnClickListener { setCustomNetworkRTKSettings() }
        binding.clear.setOnClickListener {
            //弹框询问
            val heqConfirmDialog = HEQConfirmDialog(requireContext(), object : HEQConfirmDialog.Event {
                override fun onConfirm() {
                    //清空缓存
                    MMKVClient.encode("CUSTOM_NETWORK_RTK_HOST", "")
                    // The port is reset to 0, matching the Int read in initCache.
                    MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_PORT", 0)
                    MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_MOUNT_POINT", "")
                    MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_USERNAME", "")
                    MMKVClient.encode("RTK_CUSTOM_NETWORK_RTK_PASSWORD", "")
                    MMKVClient.encode("RTK_CUSTOM_AUTO_CONNECT", false)
                    //初始化缓存
                    initCache()
                }

                override fun onCancel() {

                }

            })
            heqConfirmDialog.show()
            heqConfirmDialog.setTitle(getString(R.string.app_warn))
            heqConfirmDialog.setMessage(getString(R.string.app_rtk_clear_settings_tips))
        }
    }


    override fun initViewObservable() {
        super.initViewObservable()
        lifecycleScope.launch {
            viewModel.rtkStatus.collect {
                when (it) {
                    RTKServiceState.CONNECTING -> {
                        binding.serverStatusValue.setTextColor(requireContext().getColor(R.color.color_warn))
                        binding.serverStatusValue.text = getString(R.string.app_rtk_connecting)
                    }


                    RTKServiceState.CONNECTED -> {
                        binding.serverStatusValue.setTextColor(requireContext().getColor(R.color.color_success))
                        binding.serverStatusValue.text = getString(R.string.app_rtk_connected)
                    }

                    else -> {
                        // Any state other than connecting or connected shows the disconnected text
                        // in the error color.
                        binding.serverStatusValue.setTextColor(requireContext().getColor(R.color.color_error))
                        binding.serverStatusValue.text = getString(R.string.app_device_disconnected)
                    }
                }
            }
        }
        lifecycleScope.launch {
            viewModel.rtkError.collect {
                // Codes 8000, 8001 and 8002 map to the network, parameter and unknown-host toasts;
                // any other code shows nothing.
                when (it.code) {
                    8000 -> {
                        ToastUtils.showLong(getString(R.string.app_rtk_network_error_tips))
                    }

                    8001 -> {
                        ToastUtils.showLong(getString(R.string.app_rtk_param_error_tips))
                    }

                    8002 -> {
                        ToastUtils.showLong(getString(R.string.app_rtk_unknown_host))
                    }


                }
            }
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.removeNetworkServiceInfoListener()
    }
}
