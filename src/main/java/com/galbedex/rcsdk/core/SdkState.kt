/*
 * Each field is volatile and replaced whole, so a value set on one thread is seen by readers on
 * any other.
 */
package com.galbedex.rcsdk.core

import android.content.Context
import com.galbedex.rcsdk.ar8030.Device
import com.galbedex.rcsdk.common.DeviceType
import java.lang.ref.WeakReference

/**
 * Runtime state of the SDK: the detected product type, the connected product, the app.
 */
object SdkState {
    /**
     * UNKNOWN until setDeviceType is called.
     */
    @Volatile
    private var type = DeviceType.UNKNOWN

    @Volatile
    private var product: Device? = null

    @Volatile
    private var appPackage: String? = null

    /**
     * Held weakly so the SDK does not keep the app's Context alive; the reference can yield null
     * once that Context is collected.
     */
    @Volatile
    private var contextRef: WeakReference<Context>? = null

    fun setDeviceType(type: DeviceType) {
        this.type = type
    }

    fun deviceType() = type

    fun setProduct(device: Device?) {
        product = device
    }

    fun getDevice() = product

    fun setPackageName(name: String) {
        appPackage = name
    }

    fun setContextReference(reference: WeakReference<Context>) {
        contextRef = reference
    }

    fun getContextReference() = contextRef
}
