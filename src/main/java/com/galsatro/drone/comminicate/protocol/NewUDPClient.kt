/*
 * Talks UDP over a plain DatagramSocket bound to a port the system picks. connect runs on a
 * single-thread executor: it creates the socket, starts a ping loop on the main thread, and starts
 * a reader thread. The reader copies each datagram into its own array and posts it to the main
 * thread, where every registered parser receives it. Sends run on the same executor, so they queue
 * behind connect. The response flag links the reader to the ping loop: pinging stops at the first
 * reply, or when disconnect removes the callback.
 */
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

class NewUDPClient(var listenerPort: Int, var targetPort: Int) : IProtocol {
    override fun init(context: Context?) {
    }

    /**
     * The reader loop checks this on its own thread; volatile makes a false written by disconnect
     * visible there.
     */
    @Volatile
    var isConnect = false
    /**
     * The single worker runs tasks in submission order, so any send submitted after connect finds
     * the socket that connect created.
     */
    private val threadPool: ExecutorService = Executors.newSingleThreadExecutor()
    private var datagramServerSocket: DatagramSocket? = null
    /**
     * The reader sets this on the first datagram, and connect resets it.
     */
    private var response = false
    private val handler = Handler(Looper.getMainLooper())
    /**
     * One buffer is reused for every receive, which is why the reader copies the bytes out before
     * posting them.
     */
    private var receivePacket: DatagramPacket? = null
    private var mReadThread: ReadThread? = null
    override fun connect() {
        val runnable = Runnable {
            try {
                // If creation fails, the error is only printed, the socket stays null, and the
                // rest of connect still runs.
                datagramServerSocket = DatagramSocket()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            response = false
            // The first ping runs on the main thread as soon as the looper reaches it, and each
            // later ping follows 3000 ms after the previous one.
            handler.post(pingRunnable)
            // 初始化接收的数据包
            val receiveBuffer = ByteArray(1024)
            receivePacket = DatagramPacket(receiveBuffer, receiveBuffer.size)
            isConnect = true
            mReadThread = ReadThread()
            mReadThread!!.start()
        }
        threadPool.submit(runnable)
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {}

    override fun setParse(parse: IParser) {
        // There is no duplicate check, so a parser added twice receives every payload twice.
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    override fun destroy() {
        disconnect()
        // shutdown lets sends already queued finish, but any later submit is rejected.
        threadPool.shutdown()
    }

    override fun disconnect() {
        isConnect = false
        handler.removeCallbacks(pingRunnable)
        mReadThread?.interrupt()
        mReadThread = null
        // Closing the socket makes a receive that is blocked in the reader throw, which ends the
        // thread; interrupt alone does not unblock it.
        datagramServerSocket?.close()
        datagramServerSocket = null
    }

    override fun send(data: ByteArray) {
        try {
            val runnable = Runnable {
                // The packet and its address lookup are built inside the task, so they run on the
                // executor thread.
                val sendPacket = DatagramPacket(
                    data,
                    data.size,
                    InetAddress.getByName("192.168.144.12"),
                    targetPort
                )
                try {
                    datagramServerSocket?.send(sendPacket)
                } catch (e: IOException) {
                    e.printStackTrace()
                }
            }
            // Once destroy has shut the pool down, submit throws RejectedExecutionException, and
            // the generic catch below prints it.
            threadPool.submit(runnable)
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    override fun isConnected(): Boolean {
        return true
    }

    private val iParser = mutableListOf<IParser>()

    private val pingRunnable = PingRunnable()

    inner class ReadThread : Thread() {
        override fun run() {
            // Any exception, including the one raised when disconnect closes the socket, ends the
            // loop and the thread.
            try {
                while (isConnect && !isInterrupted) {
                    datagramServerSocket?.receive(receivePacket)
                    // response is reset on each connect, so the ping callback is removed once per
                    // connection, on the first packet.
                    if (!response) {
                        handler.removeCallbacks(pingRunnable)
                    }
                    response = true
                    receivePacket?.let {
                        // Only it.length bytes are copied. For example, a 20-byte datagram in the
                        // 1024-byte buffer yields a 20-byte array that the next receive cannot
                        // overwrite.
                        val data = ByteArray(it.length)
                        System.arraycopy(it.data, 0, data, 0, it.length)
                        // Parsers always run on the main thread.
                        handler.post {
                            iParser.forEach {
                                it.parse(data)
                            }
                        }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                e.printStackTrace()
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Reposts itself every 3000 ms until removeCallbacks runs after the first reply or on disconnect.
     */
    private inner class PingRunnable : Runnable {

        override fun run() {
            send("ping".toByteArray())
            // This callback re-schedules itself, so it keeps firing until removeCallbacks is
            // called.
            handler.postDelayed(this, 3000)
        }
    }
}
