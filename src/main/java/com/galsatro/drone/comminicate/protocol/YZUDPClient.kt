package com.galsatro.drone.comminicate.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.galsatro.drone.comminicate.parse.IParser

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class YZUDPClient : IProtocol {

    /**
     * One thread orders connect and send, so a send submitted after connect runs once the socket
     * exists.
     */
    private val threadPool: ExecutorService = Executors.newSingleThreadExecutor()
    private var datagramSocket: DatagramSocket? = null

    private var receivePacket: DatagramPacket? = null
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var mReadThread: ReadThread? = null

    /**
     * Written on caller and executor threads, read by the ReadThread loop.
     */
    @Volatile
    var isConnect = false
    private var iParser: MutableList<IParser> = ArrayList()

    private var response: Boolean = false

    override fun init(context: Context?) {

    }

    override fun connect() {
        threadPool.submit {
            try {
                datagramSocket = DatagramSocket().apply {
                    // The timeout only affects receive calls, and this socket is only used to
                    // send.
                    soTimeout = 100
                }
                // Connecting fixes the destination, so packets built in send need no address.
                datagramSocket?.connect(InetAddress.getByName("127.0.0.1"), 14552)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // One shared 256-byte packet is reused for every receive; longer datagrams are cut to
            // 256 bytes.
            val receiverBuffer = ByteArray(256)
            receivePacket = DatagramPacket(receiverBuffer, receiverBuffer.size)
            // Reached even if socket creation failed above, so the reader still starts while sends
            // find a null socket.
            isConnect = true
            mReadThread = ReadThread()
            mReadThread?.start()
        }
    }

    override fun setParse(parse: IParser) {
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    override fun destroy() {
        disconnect()
        threadPool.shutdown()
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }

    override fun disconnect() {
        isConnect = false
        // Closing the reader's socket unblocks a pending receive; interrupt alone would not.
        mReadThread?.socket?.close()
        mReadThread?.interrupt()
        mReadThread = null
        datagramSocket?.close()
        datagramSocket = null
    }

    override fun send(data: ByteArray) {
        try {
            threadPool.submit {
                // With no socket yet, or after disconnect, the packet is dropped silently; after
                // destroy the executor rejects the task and the outer catch prints it.
                val send = DatagramPacket(data, data.size)
                try {
                    datagramSocket?.send(send)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    inner class ReadThread : Thread() {
        @Volatile
        var socket: DatagramSocket? = null

        override fun run() {
            try {
                // If port 14551 is already bound, this throws, the exception is printed and the
                // thread ends.
                val socket = DatagramSocket(14551)
                this.socket = socket
                // The loop is checked only between receives. Interrupting does not unblock
                // DatagramSocket.receive, so disconnect() closes the socket to end a blocked read.
                while (isConnect && !isInterrupted) {
                    // receive sets the packet length to the datagram size, for example 40. The 40
                    // bytes are copied before posting because the next receive overwrites the
                    // shared buffer.
                    socket.receive(receivePacket)
                    receivePacket?.apply {
                        val bytes = ByteArray(length)
                        System.arraycopy(data, 0, bytes, 0, length)
                        handler.post {
                            iParser.forEach {
                                it.parse(bytes)
                            }
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // The local socket is out of scope here, so this closes the socket field set
                // above.
                socket?.close()
            }
        }
    }

}
