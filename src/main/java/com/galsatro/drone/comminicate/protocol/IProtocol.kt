/*
 * Shared contract for the transport clients. init prepares the transport, connect opens it, and
 * parsers registered through setParse receive incoming bytes. send writes data out, while
 * disconnect and destroy shut the transport down.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import com.galsatro.drone.comminicate.parse.IParser
import java.io.IOException

/**
 * UDP，TCP 协议接口
 */
interface IProtocol {
    interface DataStatusListener {
        fun onDataStatus(dataStatus: DataStatus)
    }

    enum class DataStatus {
        NO_DATA,
        VALID
    }

    fun init(context: Context?)
    fun connect()
    fun setOnDataStatusListener(dataStatusListener: DataStatusListener)
    fun setParse(parse: IParser)
    fun removeParse(parse: IParser)
    fun destroy()
    @Throws(IOException::class)
    fun disconnect()
    fun send(data: ByteArray)
    fun isConnected(): Boolean
}
