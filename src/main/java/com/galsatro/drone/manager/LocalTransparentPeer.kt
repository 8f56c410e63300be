/*
 * Serves one local client on a loopback TCP port and relays bytes between that client and a paired
 * peer. The constructor starts a listener thread that binds the port, waits for a single client
 * and passes what the client sends to the peer. onTransparentData writes the peer's bytes back to
 * that client. The socket fields are written by the listener thread and read by writer threads and
 * releasePeer.
 */
package com.galsatro.drone.manager

import android.util.Log
import java.io.IOException
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

class LocalTransparentPeer(listenerPort: Int) : ITransparentPeer {
    private val listenerThread = Thread {
        try {
            // Binding to the loopback address means only processes on this device can connect, and
            // 50 is the backlog of pending connections. If the bind or accept fails, the stack
            // trace is printed and the thread ends.
            serverSocket = ServerSocket(listenerPort, 50, InetAddress.getLoopbackAddress())
            // accept blocks until the first client connects, and no further clients are accepted.
            socket = serverSocket?.accept()
        } catch (e: Exception) {
            e.printStackTrace()
            return@Thread
        }

        Log.e("TAG", "LocalTransparentPeer: 客户端已连接")
        isListen = true
        while (isListen) {
            try {
                val inputStream = socket?.getInputStream() ?: break
                // readBytes returns only when the client ends its stream, so the data is forwarded
                // as one block.
                val content = inputStream.readBytes()
                // After the first readBytes has consumed the stream up to its end, the next call
                // returns an empty array, which ends the loop.
                if (content.isEmpty()) break
                Log.e("TAG", "LocalTransparentPeer initPeer: ${String(content)}")

                peer?.onTransparentData(content)
            } catch (e: Exception) {
                e.printStackTrace()
                break
            }
        }
    }

    init {
        listenerThread.start()
    }

    override fun onTransparentData(data: ByteArray) {
        // Each call writes on its own new thread, so writes from separate calls are not ordered.
        // Until a client has connected, socket is null and the data is dropped.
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
        // Closing the server socket makes a pending accept throw, which ends the listener thread,
        // and closing the client socket makes a blocked read throw.
        isListen = false
        serverSocket?.close()
        socket?.close()
        peer = null
    }

    private var serverSocket: ServerSocket? = null
    private var socket: Socket? = null
    private var peer: ITransparentPeer? = null
    private var isListen: Boolean = false
}
