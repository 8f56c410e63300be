/*
 * Loads saved cloud data-link and live-stream settings from MMKV into LiveData for a settings
 * screen. initData restores the anonymous-login flag, then fills the live fields and the data
 * fields. Each IsConfig flag turns true only for a recognised stored type, and the matching
 * address field then carries the resulting URL. Every update goes through postValue, so observers
 * receive the values asynchronously on the main thread.
 */
package com.galsatro.ui.viewmodel

import android.content.Context
import android.net.wifi.WifiManager
import android.text.format.Formatter

import androidx.lifecycle.MutableLiveData

import com.galsatro.ui.MyApplication
import com.calvafen.base.mmkv.MMKVClient
import com.calvafen.mvvmlazy.base.BaseViewModel

class CloudyViewModel : BaseViewModel() {

    /**
     * These initial values show until the values posted by initData arrive.
     */
    val mqttAnonymousLogin = MutableLiveData<Boolean>(true)
    val dataIsConfig = MutableLiveData<Boolean>(false)
    val liveIsConfig = MutableLiveData<Boolean>(false)

    val dataFlowTypeData = MutableLiveData<String>("UDP")
    val liveTypeData = MutableLiveData<String>("RTSP")

    val dataAddress = MutableLiveData<String>("")
    val liveAddress = MutableLiveData<String>("")

    private fun getWifiIpAddress(): String {
        // Formatter.formatIpAddress turns the integer Wi-Fi address into dotted form, such as
        // 192.168.1.5.
        val wifiManager = MyApplication.INSTANCE.applicationContext.getSystemService(Context.WIFI_SERVICE) as WifiManager
        return Formatter.formatIpAddress(wifiManager.connectionInfo.ipAddress)
    }

    override fun initData() {
        super.initData()
        mqttAnonymousLogin.postValue(MMKVClient.decodeBool("MQTT_ANONYMOUS_LOGIN", true))

        initLiveCache()
        initDataCache()

    }

    private fun initLiveCache() {
        // The stored type replaces the RTSP default, so an unset key leaves the type empty and
        // posts no live address.
        val live_type = MMKVClient.decodeString("CLOUD_LIVE_TYPE", "")
        liveTypeData.postValue(live_type)

        val live_rtmp_url = MMKVClient.decodeString("CLOUD_RTMP_URL", "")

        val live_rtsp_port = MMKVClient.decodeString("CLOUD_RTSP_PORT", "0")
        if (live_type == "RTSP") {
            try {
                // A stored port that is not a number throws and is caught, which leaves the live
                // fields unchanged. A port of zero or below counts as not configured.
                val port = live_rtsp_port?.toInt() ?: 0
                if (port > 0) {
                    liveIsConfig.postValue(true)

                    val user = MMKVClient.decodeString("CLOUD_RTSP_USER_NAME", "")
                    val pass = MMKVClient.decodeString("CLOUD_RTSP_PASSWORD", "")

                    val rtsp = if (user.isNullOrEmpty()) "rtsp://${getWifiIpAddress()}:$port/live" else "rtsp://${user}:$pass@${getWifiIpAddress()}:$port/live"
                    liveAddress.postValue(rtsp)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (live_type == "RTMP") {
            if (!live_rtmp_url.isNullOrEmpty()) {
                liveIsConfig.postValue(true)
                liveAddress.postValue(live_rtmp_url)
            }
        }

    }

    private fun initDataCache() {
        val flow_type = MMKVClient.decodeString("CLOUD_DATA_FLOW_TYPE", "")
        val udp = MMKVClient.decodeString("CLOUD_UDP_URL", "")
        val mqtt = MMKVClient.decodeString("CLOUD_MQTT_URL", "")

        dataFlowTypeData.postValue(flow_type)
        // Unlike the live settings, the flag is set for either type whether or not the stored URL
        // is empty.
        if (flow_type == "UDP") {
            dataIsConfig.postValue(true)
            dataAddress.postValue(udp)
        } else if(flow_type == "MQTT") {
            dataIsConfig.postValue(true)
            dataAddress.postValue(mqtt)
        }
    }

}
