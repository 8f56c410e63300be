/*
 * Keeps one TCP connection to the camera and passes incoming bytes to registered parsers. connect
 * and send both run on a single-thread executor, so a reconnect and queued writes execute one at a
 * time in submission order. A successful connect starts a ReadThread, which reads until the shared
 * isConnect flag is cleared or the stream ends. Only model G640_T opens a socket; for other models
 * connect reports success at once without connecting.
 */
package com.galsatro.camera_track.protocol

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.galsatro.camera_track.TrackerManager
import com.galsatro.drone.HEQSDKManager
import com.galsatro.drone.camera.enums.CameraType
import com.galsatro.drone.comminicate.parse.IParser
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.IOException
import java.net.InetSocketAddress
import java.net.Socket
import java.util.concurrent.Executors

class TCPClient {

    companion object {
        val instance: TCPClient by lazy { TCPClient() }
    }

    private var socket: Socket = Socket()
    var isConnect = false
    private var outputStream: BufferedOutputStream? = null
    private var inputStream: BufferedInputStream? = null
    /**
     * With a single thread, writes and connects never overlap, and each write's 50 ms sleep also
     * delays whatever is queued behind it.
     */
    private val threadPool = Executors.newSingleThreadExecutor()
    private val CONNECTION_TIMEOUT = 20000
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var mReadThread: ReadThread? = null

    fun connect(result: (Boolean) -> Unit) {
        Log.e("TAG", "connect: ${TrackerManager.instance.model}", )
        if (TrackerManager.instance.model != CameraType.G640_T) {
            result(true)
            return
        }
        threadPool.submit {
            try {
                // Closing first drops any previous connection; a closed Socket cannot be
                // reconnected, so a new one is created.
                socket.close()
                socket = Socket()
                socket.connect(InetSocketAddress("192.168.144.119", 2000), CONNECTION_TIMEOUT)
                Log.e("TCPClient", "connect: ${socket.isConnected}")
                outputStream = BufferedOutputStream(socket.getOutputStream())
                inputStream = BufferedInputStream(socket.getInputStream())
                isConnect = true
                mReadThread = ReadThread()
                mReadThread?.start()
                // The callback runs on the executor thread, not the main thread.
                result(true)
            } catch (e1: IOException) {
                e1.printStackTrace()
                result(false)
            }
        }
    }

    /**
     * 解包类注册列表
     */
    private val iParser: MutableList<IParser> = mutableListOf()

    /**
     * 注册解包类
     */
    fun setParse(parse: IParser) {
        iParser.add(parse)
    }

    /**
     * 取消注册解包类
     */
    fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    @Throws(IOException::class)
    fun destroy() {
        isConnect = false
        disconnect()
    }


    @Throws(IOException::class)
    fun disconnect() {
        isConnect = false
        inputStream?.close()
        outputStream?.close()
        socket.close()
    }

    fun send(data: ByteArray) {
        // When disconnected but the flight controller is connected, this call only starts a
        // reconnect and the data is not written.
        if (!isConnect && HEQSDKManager.instance.flightController.isConnected){
            connect {

            }
            return
        }
        threadPool.submit {
            // Spaces consecutive writes at least 50 ms apart, since they run one after another on
            // the single executor thread.
            Thread.sleep(50)
            outputStream?.write(data)
            outputStream?.flush()
        }
    }

    /**
     * 读取数据的子线程
     */
    inner class ReadThread : Thread() {
        override fun run() {
            try {
                while (isConnect) {
                    //如果打断就返回
                    if (isInterrupted) {
                        return
                    }
                    //读取数据，一般不考虑超过256字节
                    val buffer = ByteArray(256)
                    // Blocks until some bytes arrive, and each chunk goes to the parsers as read.
                    // One frame may be split across chunks, or several may share one. A null
                    // stream counts as 0 bytes.
                    val length = inputStream?.read(buffer) ?: 0
                    // -1 means the peer closed the stream, which ends the loop and marks the
                    // client disconnected.
                    if (length < 0) {
                        isConnect = false
                        break
                    }
                    if (length >= 0) { //说明读取到数据
                        val bs = ByteArray(length)
                        //把读到的数据拷贝到新的byte数组中
                        System.arraycopy(buffer, 0, bs, 0, length)
                        iParser.forEach { it.parse(bs) }
                    }
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            } catch (e: IOException) {
                // Closing the socket in disconnect makes a blocked read throw here, which ends the
                // thread.
                isConnect = false
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    fun isConnected(): Boolean {
        return isConnect
    }


}
