package com.galsatro.drone.manager

import android.util.Log
import java.io.IOException
import java.net.Socket
import java.util.Arrays

class RemoteTransparentPeer(
    private val targetIP: String,
    private val targetPort: Int
) : ITransparentPeer {
    private val listenerThread = Thread {
        // Connects on the listener thread; if the connect throws, the thread ends and socket stays
        // null.
        socket = Socket(targetIP, targetPort)

        // Each read takes at most 1024 bytes, so larger messages reach the peer as several chunks.
        val buffer = ByteArray(1024)
        isListen = true
        while (isListen) {
            try {
                val len = socket?.getInputStream()?.read(buffer) ?: -1
                if (len > 0) {
                    val data = Arrays.copyOf(buffer, len)
                    // A fresh copy is passed because buffer is overwritten by the next read.
                    peer?.onTransparentData(Arrays.copyOf(buffer, len))

                    Log.e("TAG", "RemoteTransparentPeer initPeer: " + String(data))
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    init {
        listenerThread.start()
    }

    override fun onTransparentData(data: ByteArray) {
        Thread {
            try {
                socket?.getOutputStream()?.write(data)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }.start()
    }

    override fun setPairPeer(peer: ITransparentPeer) {
        this.peer = peer
    }

    @Throws(IOException::class)
    override fun releasePeer() {
        isListen = false
        socket?.close()
        peer = null
    }

    private var socket: Socket? = null
    private var peer: ITransparentPeer? = null
    private var isListen: Boolean = false
}
