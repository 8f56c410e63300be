package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart

/**
 * H20: the control link is the receiver's UART1 over UDP.
 */
class ProductH20(onlyAirLink: Boolean) : Product(onlyAirLink) {
    override fun createLink() = PipelineManager.createPipeline(DeviceType.H20, Uart.UART1)
}
