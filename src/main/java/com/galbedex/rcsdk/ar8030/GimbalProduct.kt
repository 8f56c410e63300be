package com.galbedex.rcsdk.ar8030

import android.content.Context
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.core.CommandCodec
import com.galbedex.rcsdk.core.GpioController
import com.galbedex.rcsdk.protocol.Platform

/**
 * G12/G20 gimbal product: the control link is the G12/G20 UDP pipeline; with an AR8030 radio its airlink is
 * run by an AR8030Connection. Commands the app writes to a G12G20 pipeline come to dispatch(), answers go back
 * to the app and to the product's own requests.
 */
class GimbalProduct(context: Context, onlyAirLink: Boolean, isAr8030: Boolean) : Product(onlyAirLink) {
    val connection: AR8030Connection? = if (isAr8030) AR8030Connection(context) else null

    override fun createLink() = PipelineManager.createG12G20Pipeline()

    override fun connect() {
        connection?.let {
            it.listener = object : CommListener {
                override fun onConnectSuccess() {}
                override fun onConnectFail(e: SkyException?) {}
                override fun onDisconnect() {}
                override fun onReadData(data: ByteArray?) {
                    if (data == null) return
                    received(data)
                    send(Platform.Android, data)
                }
            }
            it.start()
        }
        super.connect()
    }

    override fun disconnect() {
        connection?.stop()
        super.disconnect()
    }

    /** Airlink commands for the radio are served by the AR8030 connection. */
    override fun send(platform: Platform, data: ByteArray) {
        if (platform == Platform.RC && connection != null && CommandCodec.decode(data).command.startsWith("CMD_AIRLINK_")) dispatch(data)
        else super.send(platform, data)
    }

    fun dispatch(data: ByteArray) {
        if (CommandCodec.decode(data).command == "GPIO") GpioController.handleCommand(data, this)
        else connection?.dispatchCommand(data)
    }
}
