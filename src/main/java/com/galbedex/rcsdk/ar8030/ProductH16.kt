package com.galbedex.rcsdk.ar8030

import android.content.Context
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart

/**
 * H16: the control link is the receiver's UART1 over UDP.
 */
class ProductH16(val context: Context, onlyAirLink: Boolean) : Product(onlyAirLink) {
    override fun createLink() = PipelineManager.createPipeline(DeviceType.H16, Uart.UART1)
}
