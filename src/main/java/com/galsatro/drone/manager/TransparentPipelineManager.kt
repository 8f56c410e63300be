/*
 * Wires a remote TCP peer and a local loopback peer into a two-way relay through a lazily created
 * single instance. The remote peer is created at once. After a 5 second delay in a GlobalScope
 * coroutine, the local peer is created and the two are paired both ways. release cancels a pairing
 * that has not happened yet and releases both peers.
 */
package com.galsatro.drone.manager

import java.io.IOException
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class TransparentPipelineManager {
    companion object {
        private val manager: TransparentPipelineManager by lazy {
            TransparentPipelineManager()
        }

        val instance: TransparentPipelineManager
            get() = manager
    }

    fun createTCPTransparentPipeline(targetIP: String, targetPort: Int, localPort: Int) {
        remoteTransparentPeer = RemoteTransparentPeer(targetIP, targetPort)
        // 延迟5秒后创建本地透传端，并与远端互相配对
        pairingJob = GlobalScope.launch {
            delay(5000)

            localTransparentPeer = LocalTransparentPeer(localPort)
            localTransparentPeer?.apply {
                remoteTransparentPeer?.setPairPeer(this)
            }
            remoteTransparentPeer?.apply {
                localTransparentPeer?.setPairPeer(this)
            }
        }
    }

    @Throws(IOException::class)
    fun release() {
        // Cancelling first stops the delayed coroutine from creating a local peer after release.
        // If the remote peer's releasePeer throws, the local peer is not released.
        pairingJob?.cancel()
        remoteTransparentPeer?.releasePeer()
        localTransparentPeer?.releasePeer()
    }

    private var remoteTransparentPeer: ITransparentPeer? = null
    private var localTransparentPeer: ITransparentPeer? = null
    private var pairingJob: Job? = null
}
