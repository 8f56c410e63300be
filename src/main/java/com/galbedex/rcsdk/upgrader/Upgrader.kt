package com.galbedex.rcsdk.upgrader

import com.galbedex.rcsdk.common.callback.CompletionCallback
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.upgrade.ComponentType
import com.galbedex.rcsdk.common.upgrade.UpgradeInfo
import com.galbedex.rcsdk.common.upgrade.UpgradeInfoListener
import com.galbedex.rcsdk.core.MainThreadDispatcher

/**
 * An offline upgrade of one component: reports progress to its listener and ends the callback once.
 */
abstract class Upgrader(private val component: ComponentType) {
    @Volatile
    private var listener: UpgradeInfoListener? = null

    @Volatile
    protected var stopped = false

    fun setListener(listener: UpgradeInfoListener?) {
        this.listener = listener
    }

    open fun stop() {
        stopped = true
    }

    /** args: what the component needs besides the file (see each upgrader). */
    abstract fun startUpgrade(path: String, args: Array<String>, callback: CompletionCallback)

    protected fun progress(percent: Int) {
        listener?.onUpdated(UpgradeInfo(component, percent))
    }

    protected fun finish(callback: CompletionCallback, error: SkyException?) {
        listener?.onUpdated(UpgradeInfo(component, if (error == null) 100 else 0, true, error?.message))
        MainThreadDispatcher.post { callback.onResult(error) }
    }
}
