/*
 * Connects out to targetIP:targetPort on a background thread and relays bytes between that socket
 * and a paired peer. Reads arrive in chunks of up to 1024 bytes and are passed on as exact-length
 * copies. Writes from the peer go through a single-thread executor. A lock on the instance
 * coordinates the connecting thread with releasePeer.
 */
package com.galsatro.drone.manager

import android.util.Log
import java.io.IOException
import java.net.Socket
import java.util.Arrays
import java.util.concurrent.Executors

class RemoteTransparentPeer(
    private val targetIP: String,
    private val targetPort: Int
) : ITransparentPeer {
    private val listenerThread = Thread {
        val s = try {
            Socket(targetIP, targetPort)
        } catch (e: Exception) {
            e.printStackTrace()
            return@Thread
        }

        val buffer = ByteArray(1024)
        // This shares its lock with releasePeer, so a release that happens while the connection is
        // being made closes the new socket instead of leaving it open.
        synchronized(this) {
            if (released) {
                s.close()
                return@Thread
            }
            socket = s
            isListen = true
        }
        while (isListen) {
            try {
                val len = socket?.getInputStream()?.read(buffer) ?: -1
                // A value of -1 means end of stream or no socket and ends the loop, while
                // zero-length reads are skipped.
                if (len < 0) break
                if (len > 0) {
                    val data = Arrays.copyOf(buffer, len)
                    // A fresh copy is passed so that the next read can overwrite buffer without
                    // changing data the peer still holds.
                    peer?.onTransparentData(Arrays.copyOf(buffer, len))

                    Log.e("TAG", "RemoteTransparentPeer initPeer: " + String(data))
                }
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
        try {
            // After releasePeer shuts the executor down, execute throws
            // RejectedExecutionException, which the outer catch prints.
            writer.execute {
                try {
                    socket?.getOutputStream()?.write(data)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setPairPeer(peer: ITransparentPeer) {
        this.peer = peer
    }

    @Throws(IOException::class)
    override fun releasePeer() {
        synchronized(this) {
            released = true
            isListen = false
            socket?.close()
        }
        writer.shutdown()
        peer = null
    }

    private var socket: Socket? = null
    private var peer: ITransparentPeer? = null
    private var isListen: Boolean = false
    private var released: Boolean = false
    /**
     * With a single worker thread, writes reach the socket in the order onTransparentData was
     * called.
     */
    private val writer = Executors.newSingleThreadExecutor()
}
