/*
 * Holds the SDK-wide session: initSDK stores the application context, detected device type and
 * callback; connectToRC builds the product for that type, publishes it to SdkState and connects
 * it; disconnectRC disconnects it and tears down every pipeline and registry. connectToRC depends
 * on fields only initSDK sets, so initSDK must run first. Failures found here reach the callback
 * through MainThreadDispatcher.
 */
package com.galbedex.rcsdk

import android.content.Context
import android.os.Build
import com.galbedex.rcsdk.ar8030.Device
import com.galbedex.rcsdk.ar8030.GimbalProduct
import com.galbedex.rcsdk.ar8030.ProductH12
import com.galbedex.rcsdk.ar8030.ProductH12Pro
import com.galbedex.rcsdk.ar8030.ProductH16
import com.galbedex.rcsdk.ar8030.ProductH20
import com.galbedex.rcsdk.ar8030.ProductH30
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.SDKConfig
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.core.MainThreadDispatcher
import com.galbedex.rcsdk.core.SdkState
import com.galbedex.rcsdk.registry.G12G20PipelineRegistry
import com.galbedex.rcsdk.registry.SerialPortPipelineRegistry
import com.galbedex.rcsdk.registry.SocketManager
import com.galbedex.rcsdk.registry.UdpPipelineRegistry
import com.galbedex.rcsdk.registry.UsbSerialPipelineRegistry
import com.galbedex.rcsdk.internal.InternalKey
import com.galbedex.rcsdk.internal.product.ar8030.AR8030Helper
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.lang.ref.WeakReference

object RCSDKManager {
    private var deviceType: DeviceType? = null
    private var product: Device? = null

    private var callback: SDKManagerCallBack? = null
    /**
     * Application context, held strongly here and weakly in SdkState; the H16, G12 and G20
     * branches of connectToRC read it.
     */
    private var context: Context? = null
    /**
     * SdkState stores UNKNOWN for null, while the local field stays null.
     */
    private fun setDeviceType(type: DeviceType?) {
        SdkState.setDeviceType(type ?: DeviceType.UNKNOWN)
        deviceType = type
    }

    /**
     * The product is published to SdkState before connect() is called on it.
     */
    private fun startConnectToRC() {
        SdkState.setProduct(product)
        product?.connect()
    }

    /**
     * 初始化SDK，保存应用上下文、设备类型和回调
     */
    fun initSDK(context: Context, callback: SDKManagerCallBack) {
        // The application context is used throughout rather than the passed-in one; the weak
        // reference stored in SdkState is what PipelineManager.createG12G20Pipeline reads.
        UsbSerialPipelineRegistry.init(context.applicationContext)
        setDeviceType(RCSDKUtils.getDeviceType())
        SdkState.setPackageName(context.packageName)
        this.context = context.applicationContext
        SdkState.setContextReference(WeakReference(context.applicationContext))
        this.callback = callback
        AR8030Helper.initGlobalVar()
    }

    @Throws(CloneNotSupportedException::class)
    fun setConfig(sdkConfig: SDKConfig) {
        // DeviceInfo receives a clone rather than the caller's instance; a failed clone surfaces
        // as CloneNotSupportedException.
        DeviceInfo.setConfig(sdkConfig.clone())
    }

    /**
     * 连接遥控器
     */
    fun connectToRC() {
        // Returns early only while the current product reports connected; otherwise a new product
        // is built for the device type and replaces the field before connecting.
        if (product?.isConnect() == true) {
            return
        }
        // deviceType is null only before initSDK, which lands in the empty else branch: nothing is
        // built and no callback fires.
        when (deviceType) {
            DeviceType.H12 -> {
                product = ProductH12()
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.H12Pro -> {
                product = ProductH12Pro(InternalKey.onlyAirLink)
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.H16 -> {
                // Without a context the failure callback is posted with code 0 and no product is
                // built.
                if (context == null) {
                    MainThreadDispatcher.post {
                        callback?.onRcConnectFail(SkyException(0, "fail"))
                    }
                    return
                }
                product = ProductH16(context!!, InternalKey.onlyAirLink)
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.H30 -> {
                product = ProductH30(InternalKey.onlyAirLink)
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.H20 -> {
                product = ProductH20(InternalKey.onlyAirLink)
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.G20, DeviceType.G12 -> {
                // The AR8030 variant is chosen only at platform API level exactly 27; unlike H16,
                // there is no context check, so context!! throws if initSDK has not run.
                val isAr8030 = Build.VERSION.SDK_INT == 27
                product = GimbalProduct(context!!, InternalKey.onlyAirLink, isAr8030)
                product?.setCallBack(callback)
                startConnectToRC()
            }

            DeviceType.UNKNOWN -> {
                MainThreadDispatcher.post {
                    callback?.onRcConnectFail(SkyException(0, "Not yet implemented"))
                }
            }

            else -> {

            }
        }
    }

    /**
     * 断开当前产品，并关闭所有数据通道
     */
    fun disconnectRC() {
        // Pipelines are disconnected from a snapshot before each registry is cleared; the product
        // field keeps its value, so a later connectToRC checks its isConnect before replacing it.
        product?.disconnect()
        SdkState.setProduct(null)
        PipelineManager.getPipelines().forEach {
            PipelineManager.disconnectPipeline(it)
        }
        SerialPortPipelineRegistry.clear()
        UdpPipelineRegistry.clear()
        SocketManager.clear()
        UsbSerialPipelineRegistry.clear()
        G12G20PipelineRegistry.clear()
    }

    fun setMainThreadCallBack(mainThreadCallBack:Boolean){
        // The flag goes to MainThreadDispatcher, the same dispatcher that posts this object's
        // failure callbacks.
        MainThreadDispatcher.setCallInMainThread(mainThreadCallBack)
    }

    /**
     * 获取当前的设备类型
     */
    fun getDeviceType(): DeviceType {
        // Maps a null field to UNKNOWN, matching what setDeviceType wrote to SdkState.
        return deviceType ?: DeviceType.UNKNOWN
    }
}
