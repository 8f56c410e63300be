/*
 * Contract for one end of a byte relay: it receives data, is paired with the peer it sends to, and
 * can be released, which may throw IOException.
 */
package com.galsatro.drone.manager

import java.io.IOException

interface ITransparentPeer {
    fun onTransparentData(data: ByteArray)
    fun setPairPeer(peer: ITransparentPeer)

    @Throws(IOException::class)
    fun releasePeer()
}
