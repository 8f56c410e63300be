/*
 * Lets the user switch two network services on and off from one page. One forwards MAVLink traffic
 * to a target IP and port through MavlinkForwardManager. The other serves live video over RTSP on
 * a chosen port through LiveStreamManager. On view creation the page shows the Wi-Fi IP, fills the
 * fields from values saved in MMKV, and labels each button from its manager's current state. A
 * click either stops the running service, or checks the typed input, saves it back to MMKV and
 * starts the service.
 */
package com.galsatro.ui.fragments.settings.device

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Bundle
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import com.galsatro.R
import com.galsatro.databinding.FragmentCloudSettingBinding
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.drone.manager.MavlinkForwardManager
import com.galsatro.live.LiveStreamManager
import com.galsatro.live.LiveStreamStatus
import com.galsatro.live.settings.ILiveStreamStatusListener
import com.galsatro.live.settings.RTSPServerSetting
import com.galsatro.ui.viewmodel.EmptyViewModel
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.fragment.BaseVmDbFragment

import java.net.InetAddress

class CloudSettingFragment : BaseVmDbFragment<EmptyViewModel, FragmentCloudSettingBinding>() {
    override fun initVariableId(): Int {
        return 0
    }

    /**
     * LiveStreamManager calls this on each streaming status change once it is registered, and it
     * sets the start-live label and toast to match the new state.
     */
    private val liveStreamStatusListener = object : ILiveStreamStatusListener {
        override fun onLiveStreamStatusUpdate(liveStreamStatus: LiveStreamStatus) {
            if (liveStreamStatus.isStreaming) {
                Toast.makeText(context, getString(R.string.app_living), Toast.LENGTH_SHORT).show()
                binding.startLive.text =
                    getString(R.string.app_stop_live)
            } else {
                binding.startLive.text =
                    getString(R.string.app_start_live)
                Toast.makeText(context, "直播已停止", Toast.LENGTH_SHORT).show()
            }
        }

        override fun onError(error: HEQError?) {

        }
    }

    /**
     * Restores the last saved values, or port 18554 for RTSP, an empty target IP and port 14550
     * for forwarding when nothing is stored yet. The key names must match the ones the click
     * handlers encode.
     */
    private fun initCache() {
        binding.livePort.setText(MMKVClient.decodeInt("KEY_LIVE_PORT", 18554).toString())
        binding.targetIp.setText(MMKVClient.decodeString("KEY_TARGET_IP", "").toString())
        binding.targetPort.setText(MMKVClient.decodeInt("KEY_TARGET_PORT", 14550).toString())
    }

    private fun getWifiIpAddress(context: Context): String? {
        val wifiManager =
            context.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        val wifiInfo = wifiManager.connectionInfo
        // WifiInfo gives the address as an int with its bytes in little-endian order, which is the
        // form formatIpAddress expects when it builds the dotted string.
        return Formatter.formatIpAddress(wifiInfo.ipAddress)
    }

    /**
     * Anything getByName can resolve counts as valid, so host names pass as well as literal
     * addresses.
     */
    fun isValidIP(ip: String): Boolean {
        return try {
            InetAddress.getByName(ip)
            true
        } catch (e: Exception) {
            false
        }
    }

    override fun initContentView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): Int {
        return R.layout.fragment_cloud_setting
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        addClickListener()

        binding.localIp.text = "本机IP:   " + getWifiIpAddress(requireContext())
        initCache()

        // The listener is registered here only when a stream is already running, so its status
        // changes reach this page; otherwise registration happens when the user starts a stream.
        if (LiveStreamManager.getInstance().isStreaming) {
            LiveStreamManager.getInstance().addLiveStreamStatusListener(liveStreamStatusListener)
            binding.startLive.text = getString(R.string.app_stop_live)
        } else {
            binding.startLive.text = getString(R.string.app_start_live)
        }

        if (MavlinkForwardManager.getInstance().isForwarding()) {
            binding.startPush.text = "停止推送"
        } else {
            binding.startPush.text = "开始推送"
        }

        binding.startLive.text =
            if (LiveStreamManager.getInstance().isStreaming) getString(R.string.app_stop_live) else getString(
                R.string.app_start_live
            )
    }

    private fun addClickListener() {

        binding.startPush.setOnClickListener {
            try {
                if (MavlinkForwardManager.getInstance().isForwarding()) {
                    MavlinkForwardManager.getInstance().stopForward()
                    Toast.makeText(requireContext(), "推送已停止", Toast.LENGTH_LONG).show()
                    binding.startPush.text = "开始推送"
                    return@setOnClickListener
                }

                val targetIp = binding.targetIp.text.toString()
                // Empty or non-numeric text throws NumberFormatException. The outer catch shows
                // a toast for it.
                val targetPort = binding.targetPort.text.toString().toInt()

                if (!isValidIP(targetIp)) {
                    Toast.makeText(requireContext(), "请输入正确的IP地址", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Values below 1000 fail as well as values above 65535; for example 14550 passes,
                // while 80 and 70000 show the range toast.
                if (!(targetPort in 1000..65535)) {
                    Toast.makeText(requireContext(), "请输入正确的端口号，1000-65535", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

                // Forwarding is initialised before it is started, and the target is saved to MMKV
                // only after both checks have passed.
                MavlinkForwardManager.getInstance().init(35555, targetIp, targetPort)

                MMKVClient.encode("KEY_TARGET_IP", targetIp)
                MMKVClient.encode("KEY_TARGET_PORT", targetPort)
                MavlinkForwardManager.getInstance().startForward()

                binding.startPush.text = "停止推送"
                Toast.makeText(requireContext(), "开始推送", Toast.LENGTH_LONG).show()
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(requireContext(), "开启推送失败", Toast.LENGTH_LONG).show()
            }
        }

        // A parse failure and an out-of-range value end in the same toast and return before
        // anything is saved or started.
        binding.startLive.setOnClickListener {
            if (!LiveStreamManager.getInstance().isStreaming) {
                var port: Int
                try {
                    val livePort = binding.livePort.text.toString().toInt()
                    if (!(livePort in 1000..65535)) {
                        Toast.makeText(requireContext(), "请输入正确的端口号，1000-65535", Toast.LENGTH_LONG).show()
                        return@setOnClickListener
                    }
                    port = livePort
                } catch (e: Exception) {
                    Toast.makeText(requireContext(), "请输入正确的端口号，1000-65535", Toast.LENGTH_LONG).show()
                    e.printStackTrace()
                    return@setOnClickListener
                }
                try {

                    // The port is saved before the stream starts, so initCache restores it next
                    // time even if starting fails.
                    val rtspServerSetting = RTSPServerSetting.Builder().setPort(port).build()

                    MMKVClient.encode("KEY_LIVE_PORT", port)

                    LiveStreamManager.getInstance().setLiveStreamSettings(rtspServerSetting)

                    // The click itself never changes the label; it changes only when the manager
                    // reports a status through this listener.
                    LiveStreamManager.getInstance().addLiveStreamStatusListener(liveStreamStatusListener)

                    LiveStreamManager.getInstance().startStream(object : CompletionResultCallback<Boolean, HEQError> {
                        override fun onData(data: Boolean, error: HEQError?) {

                        }

                        override fun onError(error: HEQError?) {

                        }

                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                    Toast.makeText(requireContext(), "开启直播失败", Toast.LENGTH_LONG).show()
                    return@setOnClickListener
                }

            } else {
                // Stopping also leaves the label to the status listener, which switches it back
                // when streaming ends.
                LiveStreamManager.getInstance().stopStream(object : CompletionResultCallback<Boolean, HEQError> {
                    override fun onData(data: Boolean, error: HEQError?) {

                    }

                    override fun onError(error: HEQError?) {

                    }

                })
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters so the shared manager instance no longer calls into this fragment once it is
        // destroyed.
        LiveStreamManager.getInstance().removeLiveStreamStatusListener(liveStreamStatusListener)
    }
}
