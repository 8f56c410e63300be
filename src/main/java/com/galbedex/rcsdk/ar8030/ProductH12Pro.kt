package com.galbedex.rcsdk.ar8030

import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.common.DeviceType

/**
 * H12Pro: the control link is its radio's UDP port.
 */
class ProductH12Pro(onlyAirLink: Boolean) : Product(onlyAirLink) {
    override fun createLink() = PipelineManager.createPipeline(DeviceType.H12Pro)
}
