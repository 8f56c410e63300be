/*
 * Relays a byte stream between the SDK protocol and one of two outlets, a UDP pipeline or an MQTT
 * broker. initMqtt and init each tear down the other outlet, so only one is set up at a time.
 * startForward connects the chosen outlet and registers dataParse, so protocol bytes go out
 * through writeData or publishBinary. In UDP mode, bytes read from the pipeline are sent back
 * through the protocol. stopForward disconnects the outlet and unregisters the parser, and a later
 * startForward reconnects the same outlet.
 */
package com.galsatro.drone.manager

import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.cloud.mqtt.MQTTTopic
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.peldevo.station.mqtt.MqttHelper
import com.galsatro.drone.comminicate.parse.IParser
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline

class MavlinkForwardManager {
    companion object {
        private val manager: MavlinkForwardManager by lazy {
            MavlinkForwardManager()
        }

        val instance: MavlinkForwardManager
            get() = manager
        /**
         * Exposed to Java under the name sharedInstance, and returns the same lazily created
         * object as instance.
         */
        @JvmName("sharedInstance") fun getInstance() = instance
    }

    private var udpPipeline: Pipeline? = null
    /** Set by initMqtt: the stream goes to the broker instead; published once the topic (by serial number) is known. */
    private var mqtt = false
    /**
     * Stays null until the flight controller serial callback runs, and while it is null nothing is
     * published.
     */
    private var mqttTopic: String? = null

    fun initMqtt(url: String, userName: String?, password: String?) {
        udpPipeline?.let { PipelineManager.disconnectPipeline(it) }
        udpPipeline = null
        mqtt = true
        mqttTopic = null
        // An anonymous subclass makes getBrokerUrl return the given url, and the username and
        // password are set on it just before initialize.
        val config = object : MqttHelper.MqttConfig(url) { override fun getBrokerUrl() = url }
        MqttHelper.getInstance().initialize(HEQSDKManager.getInstance().application, config.apply { username = userName; this.password = password })
        val fc = HEQSDKManager.getInstance().flightController
        // onData forwards to onError, so the topic is built from the serial number stored in
        // flightData whether or not an error is reported, and the callback's data value is never
        // used.
        fc.getFlightControllerSN(object : CompletionResultCallback<Int, HEQError> {
            override fun onData(data: Int, error: HEQError?) = onError(error)
            override fun onError(error: HEQError?) { mqttTopic = MQTTTopic.Mavlink.format(fc.flightData.settingParam.fcsn) }
        })
    }

    fun init(listenPort: Int, targetIP: String, targetPort: Int) {
        udpPipeline?.let { PipelineManager.disconnectPipeline(it) }
        // The broker is disconnected only if the previous mode was MQTT, which keeps the two
        // outlets exclusive.
        if (mqtt) MqttHelper.getInstance().disconnect()
        mqtt = false
        mqttTopic = null
        udpPipeline = PipelineManager.createUDPPipeline(listenPort, targetIP, targetPort)
        udpPipeline?.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() {
                //TODO 表示连接成功
            }

            // Datagrams received on listenPort are sent through the SDK protocol, and null reads
            // are ignored.
            override fun onReadData(data: ByteArray?) {
                data?.apply {
                    HEQSDKManager.getInstance().protocol.send(this)
                }
            }

            override fun onConnectFail(error: SkyException?) {
                //TODO 表示连接失败
            }

            override fun onDisconnect() {

            }

        })
    }

    fun startForward() {
        udpPipeline?.apply {
            PipelineManager.connectPipeline(this)
        }
        if (mqtt) MqttHelper.getInstance().connect()

        HEQSDKManager.getInstance().protocol.setParse(dataParse)
    }

    fun isForwarding(): Boolean {
        // Only the UDP pipeline's state is reported, so in MQTT mode this is always false.
        return udpPipeline?.isConnected ?: false
    }

    fun stopForward() {
        udpPipeline?.apply {
            PipelineManager.disconnectPipeline(this)
        }
        if (mqtt) MqttHelper.getInstance().disconnect()

        HEQSDKManager.getInstance().protocol.removeParse(dataParse)
    }

    private val dataParse = object : IParser {
        override fun parse(data: ByteArray) {
            udpPipeline?.writeData(data)
            // In MQTT mode udpPipeline is null, so only the publish runs. In UDP mode mqttTopic is
            // null, so only the write runs.
            mqttTopic?.let { MqttHelper.getInstance().publishBinary(it, data, 0, false) }
        }
    }
}
