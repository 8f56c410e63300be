/*
 * Opens a fixed serial device at 921600 baud through SerialPortConnection during init, trims each
 * received chunk to its real length and posts it to every registered parser on the main thread.
 * connect does nothing, because the port is opened in init. destroy closes it, prints any
 * IOException and drops the connection. disconnect closes it too, but lets the IOException
 * propagate and keeps the object. isConnected reflects the connection's own flag.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.galsatro.drone.comminicate.parse.IParser
import com.galbedex.fpvlibrary.serial.SerialPortConnection

import java.io.IOException

class YZSerialPort : IProtocol {
    private var mServiceConnection: SerialPortConnection? = null

    private val handler = Handler(Looper.getMainLooper())
    private val iParser: MutableList<IParser> = ArrayList()

    override fun init(context: Context?) {
        mServiceConnection = SerialPortConnection.newBuilder("/dev/ttyHS1", 921600)
            .flags(8192)
            .build()
        mServiceConnection?.setDelegate(object : SerialPortConnection.Delegate {
            override fun received(bytes: ByteArray, size: Int) {
                // Empty or negative reads are dropped before anything is posted.
                if (size <= 0) return
                // The delegate's buffer can hold more bytes than were read, so it is copied to
                // size; a 12-byte read gives the parsers a 12-byte array of their own.
                val bytes =
                    bytes.copyOf(size)
                handler.post {
                    iParser.forEach {
                        it.parse(bytes)
                    }
                }

            }

            override fun connect() {
            }
        })
        // An open failure is only printed; the connection object stays set and isConnected reports
        // its state.
        try {
            mServiceConnection?.apply { openConnection() }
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

    override fun destroy() {
        try {
            mServiceConnection?.closeConnection()
        } catch (e: IOException) {
            e.printStackTrace()
        }
        // Dropped so later send and isConnected calls do nothing or return false.
        mServiceConnection = null
    }

    override fun connect() {
    }

    @Throws(IOException::class)
    override fun disconnect() {
        mServiceConnection?.closeConnection()
    }

    override fun send(data: ByteArray) {
        mServiceConnection?.apply {
            sendData(data)
        }
    }

    override fun isConnected(): Boolean {
        return mServiceConnection?.isConnection ?: false
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }


}
