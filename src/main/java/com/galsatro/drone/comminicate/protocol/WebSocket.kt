/*
 * Keeps one OkHttp WebSocket connection open with a 30-second ping heartbeat and tracks whether it
 * is open. connect(url) first releases any earlier client and socket, then builds a new pair. Its
 * listener sets the connected flag on open and clears it on close or failure, but only for the
 * current socket. Text and binary frames are only printed, and disconnect and destroy both call
 * release.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context

import com.galsatro.drone.comminicate.parse.IParser

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocketListener

import okio.ByteString

class WebSocket: IProtocol {

    private var webSocket: okhttp3.WebSocket? = null

    private var client: OkHttpClient? = null

    /**
     * Written from OkHttp listener threads and read by isConnected on the caller's thread, so it
     * is marked volatile.
     */
    @Volatile
    private var connected = false

    private var iParser :IParser? = null
    fun connect(url: String) {
        val request = Request.Builder()
            .url(url)
            .build()

        val webSocketListener = object : WebSocketListener() {
            override fun onOpen(webSocket: okhttp3.WebSocket, response: Response) {
                // Stores the socket that opened, which is the object newWebSocket returned, so the
                // identity checks below can match it.
                this@WebSocket.webSocket = webSocket
                connected = true
                println("连接成功")

            }

            override fun onMessage(webSocket: okhttp3.WebSocket, text: String) {
                println("收到文本: $text")
            }

            override fun onMessage(webSocket: okhttp3.WebSocket, bytes: ByteString) {
                println("收到二进制数据")
            }

            override fun onClosing(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                println("正在关闭: $code - $reason")
            }

            override fun onClosed(webSocket: okhttp3.WebSocket, code: Int, reason: String) {
                // The identity check keeps a late event from a socket replaced by a newer connect
                // from clearing the flag that belongs to the new socket.
                if (this@WebSocket.webSocket === webSocket) connected = false
                println("已关闭: $code - $reason")
            }

            override fun onFailure(webSocket: okhttp3.WebSocket, t: Throwable, response: Response?) {
                if (this@WebSocket.webSocket === webSocket) connected = false
                println("连接失败: ${t.message}")
            }
        }

        // 配置心跳
        val heartbeatInterval = 30L // 心跳间隔（秒）
        // Releasing first keeps at most one client and socket alive at a time.
        release()
        val client = OkHttpClient.Builder()
            .pingInterval(heartbeatInterval, TimeUnit.SECONDS)
            .build()
        this.client = client
        webSocket = client.newWebSocket(request, webSocketListener)

    }

    /**
     * Clears the flag first so isConnected reports false during teardown. cancel drops the socket
     * without a close handshake, and shutting down the dispatcher executor and evicting the pool
     * frees the client's threads and connections.
     */
    private fun release() {
        connected = false
        webSocket?.cancel()
        webSocket = null
        client?.let {
            it.dispatcher.executorService.shutdown()
            it.connectionPool.evictAll()
        }
        client = null
    }

    override fun init(context: Context?) {

    }

    override fun setParse(parse: IParser) {

    }

    override fun removeParse(parse: IParser) {

    }

    override fun connect() {

    }

    override fun destroy() {
        release()
    }

    override fun disconnect() {
        release()
    }

    override fun send(data: ByteArray) {

    }

    override fun isConnected(): Boolean {
        return connected
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {

    }
}
