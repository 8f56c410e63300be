/*
 * Stands in as an IProtocol that does nothing: it never connects, sends or hands data to parsers,
 * and reports itself as never connected. toString gives a fixed label that can be shown in logs.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import com.galsatro.drone.comminicate.parse.IParser

/**
 * 空实现
 */
class EmptyProtocol : IProtocol {
    override fun init(context: Context?) {
    }

    override fun connect() {
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {
    }

    override fun setParse(parse: IParser) {
    }

    override fun removeParse(parse: IParser) {
    }

    override fun destroy() {
    }

    override fun disconnect() {
    }

    override fun send(data: ByteArray) {
    }

    override fun isConnected(): Boolean {
        return false
    }

    override fun toString(): String {
        return "空实现"
    }
}
