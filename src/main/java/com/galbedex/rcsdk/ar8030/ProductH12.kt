package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.DeviceType

/**
 * H12: the control link is the radio's serial port.
 */
class ProductH12 : Product(false) {
    override fun createLink() = PipelineManager.createPipeline(DeviceType.H12)
}
