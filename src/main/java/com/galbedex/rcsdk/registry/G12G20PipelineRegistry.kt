package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.ar8030.GimbalProduct
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.core.SdkState
import java.util.concurrent.CountDownLatch

/**
 * G12/G20 pipelines: an in-process link to the connected gimbal product.
 */
object G12G20PipelineRegistry : PipelineRegistry<String>() {
    override fun createLink(key: String, pipeline: Pipeline): Link = LocalLink()

    /** The product's answers, to every G12/G20 pipeline. */
    @Synchronized
    fun deliver(data: ByteArray) {
        links.values.forEach { (it as LocalLink).deliver(data) }
    }
}

/**
 * Open as long as it has listeners; writes go to the gimbal product, deliver() brings its answers.
 */
class LocalLink : Link(false) {
    @Volatile
    private var closed = CountDownLatch(1)

    override fun open() {
        closed = CountDownLatch(1)
    }

    override fun pump() {
        closed.await()
    }

    override fun shut() {
        closed.countDown()
    }

    override fun write(data: ByteArray, from: Pipeline?) {
        (SdkState.getDevice() as? GimbalProduct)?.dispatch(data)
    }

    fun deliver(data: ByteArray) {
        if (isOpen) dispatch(data)
    }
}
