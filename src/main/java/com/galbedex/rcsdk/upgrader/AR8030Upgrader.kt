/*
 * Hands an AR8030 firmware file to the connection's OTA upgrade and turns its events into upgrader
 * progress and a final result. Only the started and progress events are acted on; the outcome
 * arrives through the completion callback.
 */
package com.galbedex.rcsdk.upgrader

import com.galbedex.rcsdk.ar8030.AR8030Connection
import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.internal.product.ar8030.AR8030OTAUpgradeListener

/**
 * The AR8030 airlink firmware, flashed by the helper through the connection. args[0]: "1" for the air side.
 */
class AR8030Upgrader(private val connection: AR8030Connection) : Upgrader(ComponentType.G12AIRLINK) {
    override fun startUpgrade(path: String, args: Array<String>, callback: CompletionCallback) {
        stopped = false
        // Only a first argument of exactly "1" selects the air side; an empty args array or any
        // other value selects the ground side.
        connection.startOtaUpgrade(args.firstOrNull() == "1", path, { e -> finish(callback, e) }, object : AR8030OTAUpgradeListener {
            override fun started(isRc: Boolean) = progress(0)
            override fun success(isRc: Boolean) {}
            override fun failed(isRc: Boolean, reason: String) {}
            override fun readProgress(isRc: Boolean, current: Int, total: Int) {
                // Scales the count to a percentage, e.g. 30 of 120 gives 25; a total of 0 or less
                // reports nothing.
                if (total > 0) progress(current * 100 / total)
            }
            override fun reboot(isRc: Boolean) {}
            override fun rebootComplete(isRc: Boolean) {}
            override fun onStatus(status: Int) {}
            override fun onConnected(isRc: Boolean, isConnect: Boolean) {}
        })
    }
}
