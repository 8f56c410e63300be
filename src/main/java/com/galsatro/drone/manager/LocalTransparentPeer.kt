package com.galsatro.drone.manager

import android.util.Log
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket

class LocalTransparentPeer(listenerPort: Int) : ITransparentPeer {
    private val listenerThread = Thread {
        try {
            // Bound to loopback only, so only clients on this device can connect.
            serverSocket = ServerSocket(listenerPort, 50, InetAddress.getLoopbackAddress())
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Blocks this thread until a client connects; accept is called once, so only one client is
        // served.
        socket = serverSocket?.accept()

        Log.e("TAG", "LocalTransparentPeer: 客户端已连接")
        isListen = true
        while (isListen) {
            try {
                val inputStream = socket?.getInputStream() ?: break
                val reader = BufferedReader(InputStreamReader(inputStream))
                // readText returns only when the client ends its stream, so the data is forwarded
                // as one block.
                val content = reader.readText()
                Log.e("TAG", "LocalTransparentPeer initPeer: $content")

                peer?.onTransparentData(content.toByteArray())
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
                // Writes run on a new thread so the caller never blocks on the socket. Data is
                // dropped while no client is connected.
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
        serverSocket?.close()
        peer = null
    }

    private var serverSocket: ServerSocket? = null
    private var socket: Socket? = null
    private var peer: ITransparentPeer? = null
    private var isListen: Boolean = false
}
