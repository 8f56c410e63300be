/*
 * Reads and writes a fixed serial device at 115200 baud through a SerialPortConnection. init
 * builds the connection with a delegate that copies each received chunk and posts it to the main
 * thread, where every registered parser receives it, and then opens the port, printing any error.
 * send writes bytes directly, and isConnected reports false while no connection exists.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.galsatro.drone.comminicate.parse.IParser
import com.galbedex.fpvlibrary.serial.SerialPortConnection

import java.io.IOException

class YZRCSerialPort:IProtocol {

    private var mServiceConnection: SerialPortConnection? = null

    /**
     * Bound to the main looper, so the parsers run on the main thread whichever thread delivers
     * the serial data.
     */
    private val handler = Handler(Looper.getMainLooper())

    private val iParser = mutableListOf<IParser>()
    override fun init(context: Context?) {
        val serialportConnectionBuilder = SerialPortConnection.newBuilder("/dev/ttyHS1", 115200)
        mServiceConnection = serialportConnectionBuilder.build()?.apply {
            delegate = object : SerialPortConnection.Delegate {
                override fun received(buffer: ByteArray, length: Int) {
                    if(length <= 0) return
                    // Keeps only the valid bytes, so 12 bytes read into a larger buffer give a
                    // 12-byte array that stays separate from buffer when it is parsed later on the
                    // main thread.
                    val data = buffer.copyOf(length)
                    handler.post{
                        iParser.forEach {
                            it.parse(data)
                        }
                    }
                }

                override fun connect() {

                }
            }
        }
        try {
            mServiceConnection?.openConnection()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun setParse(parse: IParser) {
        iParser.add(parse)
    }

    override fun removeParse(parse: IParser) {
        iParser.remove(parse)
    }

    override fun connect() {

    }

    /**
     * Closes and drops the connection, so send does nothing and isConnected returns false until
     * init runs again.
     */
    override fun destroy() {
        try {
            mServiceConnection?.closeConnection()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        mServiceConnection = null
    }

    /**
     * Unlike destroy, this keeps the connection object and does not catch errors from closing.
     */
    override fun disconnect() {
        mServiceConnection?.closeConnection()
    }

    override fun send(data: ByteArray) {
        mServiceConnection?.sendData(data)
    }

    override fun isConnected(): Boolean {
        return mServiceConnection?.isConnection?:false
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }
}
