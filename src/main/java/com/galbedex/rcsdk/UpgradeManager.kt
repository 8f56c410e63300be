/*
 * Routes an offline firmware upgrade to one of three upgrader kinds, chosen by component type.
 * Each upgrader is created on first use and kept for later calls. Every upgrader built here
 * forwards its progress to the shared listener list, which callers manage with the add and remove
 * methods. Bad arguments and a missing connection are not thrown: they reach the caller's
 * callback, posted through MainThreadDispatcher.
 */
package com.galbedex.rcsdk

import com.galbedex.rcsdk.ar8030.AR8030Connection
import com.galbedex.rcsdk.ar8030.GimbalProduct
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.InvalidArgumentException
import com.galbedex.rcsdk.common.error.NotSupportedException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener
import com.galbedex.rcsdk.common.upgrade.UpgradeParam
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.core.MainThreadDispatcher
import com.galbedex.rcsdk.core.SdkState
import com.galbedex.rcsdk.upgrader.AR8030Upgrader
import com.galbedex.rcsdk.upgrader.T31Upgrader
import com.galbedex.rcsdk.upgrader.UsbUpgrader
import com.galbedex.rcsdk.util.Logger
import java.util.concurrent.CopyOnWriteArrayList

object UpgradeManager {

    /**
     * Each upgrader stays null until the first upgrade of its type, then is reused by every later
     * call of that type.
     */
    private var t31Upgrade: T31Upgrader? = null
    private var usbUpgrade: UsbUpgrader? = null
    private var ar8030Upgrade: AR8030Upgrader? = null

    /**
     * A copy-on-write list lets upgrader progress be fanned out while listeners are added or
     * removed, since each forEach walks a snapshot.
     */
    internal val upgradeInfoListeners = CopyOnWriteArrayList<UpgradeInfoListener>()

    /**
     * 注册升级状态监听
     * @param listener 升级状态监听
     */
    fun addUpgradeInfoListener(listener: UpgradeInfoListener) {
        // Registering the same listener again is ignored, so it gets each progress update only
        // once.
        if (upgradeInfoListeners.contains(listener)) return
        upgradeInfoListeners.add(listener)
    }

    /**
     * 取消注册升级状态监听
     * @param listener 升级状态监听
     */
    fun removeUpgradeInfoListener(listener: UpgradeInfoListener) {
        upgradeInfoListeners.remove(listener)
    }

    /**
     * 开始升级
     *
     * @param filePath       升级文件路径
     * @param callback      回调
     */
    @Synchronized
    fun startOfflineUpgrade(
        type: ComponentType,
        param: UpgradeParam,
        filePath: String,
        callback: CompletionCallback
    ) {
        // @Synchronized serializes calls on this object, so two concurrent starts cannot both see
        // a null upgrader and build two instances.
        when(type) {
            ComponentType.S10 -> {
                // The progress bridge is attached only when the upgrader is created. It reads
                // upgradeInfoListeners on every update, so listeners added later are still
                // reached.
                if (usbUpgrade == null) {
                    usbUpgrade = UsbUpgrader()
                    usbUpgrade!!.setListener(object : UpgradeInfoListener {
                        override fun onUpdated(upgradeInfo: UpgradeInfo) {
                            Logger.getDefault().debug("更新进度 $upgradeInfo")
                            upgradeInfoListeners.forEach { it.onUpdated(upgradeInfo) }
                        }
                    })
                }
                // Any run already going on this upgrader is stopped before the new one starts with
                // its fixed arguments.
                usbUpgrade?.stop()
                usbUpgrade?.startUpgrade(filePath, arrayOf("0", "115200"), callback)

            }
            ComponentType.C10P_C12 -> {
                if (t31Upgrade == null) {
                    t31Upgrade = T31Upgrader().also {
                        it.setListener(object : UpgradeInfoListener {
                            override fun onUpdated(upgradeInfo: UpgradeInfo) {
                                Logger.getDefault().debug("更新进度 $upgradeInfo")
                                upgradeInfoListeners.forEach { it.onUpdated(upgradeInfo) }
                            }
                        })
                    }
                }
                // Validation runs after the upgrader is created. A missing parameter block or a
                // null IP ends the call with InvalidArgumentException, and no upgrade starts.
                if (param.c10PC12UpgradeParam == null) {
                    MainThreadDispatcher.post {
                        callback.onResult(InvalidArgumentException())
                    }
                    return
                }
                if (param.c10PC12UpgradeParam?.ip == null) {
                    MainThreadDispatcher.post {
                        callback.onResult(InvalidArgumentException("IP cannot null"))
                    }
                    return
                }

                t31Upgrade?.stop()
                // The arguments are positional: product version, target IP, product version again,
                // hardware version, serial number, firmware version, file name (empty when null)
                // and a fixed value.
                t31Upgrade?.startUpgrade(filePath, arrayOf(
                    DeviceInfo.productVersion.toString(),
                    param.c10PC12UpgradeParam?.ip.toString(),
                    DeviceInfo.productVersion.toString(),
                    DeviceInfo.hardwareVersion.toString(),
                    DeviceInfo.serialNumber,
                    DeviceInfo.firmwareVersion,
                    param.c10PC12UpgradeParam?.filename ?: "",
                    "5000"
                ), callback)
            }
            ComponentType.G12AIRLINK -> {
                // Only a GimbalProduct exposes the AR8030Connection. Any other device, or none,
                // ends in NotSupportedException.
                val device = SdkState.getDevice()
                var con : AR8030Connection? = null
                if (device is GimbalProduct) {
                    con = device.connection
                }
                if (con != null) {
                    // The upgrader is built with the connection found on this first call and
                    // reused as is on later calls.
                    if (ar8030Upgrade == null) {
                        ar8030Upgrade = AR8030Upgrader(con).also {
                            it.setListener(object : UpgradeInfoListener {
                                override fun onUpdated(upgradeInfo: UpgradeInfo) {
                                    Logger.getDefault().debug("更新进度 $upgradeInfo")
                                    upgradeInfoListeners.forEach { it.onUpdated(upgradeInfo) }
                                }
                            })
                        }
                    }
                    if (param.g12AIRLINKUpgradeParam == null) {
                        MainThreadDispatcher.post {
                            callback.onResult(InvalidArgumentException())
                        }
                        return
                    }
                    // isRemote becomes the only argument: "1" for true, "0" for false.
                    val remote = param.g12AIRLINKUpgradeParam!!.isRemote
                    ar8030Upgrade?.startUpgrade(filePath, arrayOf(if (remote) "1" else "0"), callback)
                } else {
                    MainThreadDispatcher.post {
                        callback.onResult(NotSupportedException())
                    }
                }
            }
            else -> {}
        }
    }

}
