package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart

/**
 * H30: the control link is the receiver's UART1 over UDP.
 */
class ProductH30(onlyAirLink: Boolean) : Product(onlyAirLink) {
    override fun createLink() = PipelineManager.createPipeline(DeviceType.H30, Uart.UART1)
}
