// Stand-in for libnative-rtsp-server (the RTSP server of the live-stream module), which is not
// available on the JVM: a small RTSP server streaming H.264 as RTP over the RTSP TCP connection.
package com.galsatro.live.natives

import java.io.OutputStream
import java.net.ServerSocket
import java.net.Socket
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.concurrent.thread

/**
 * Serves one live H.264 stream to any number of players. onConnect(true) is called once the port
 * listens, onConnect(false) when it stops. With a username, players must send Basic credentials.
 */
class RtspServer(private val onConnect: (Boolean) -> Unit) {
    private var server: ServerSocket? = null
    private val players = CopyOnWriteArrayList<OutputStream>()
    private val rtp = H264Rtp()

    fun create(port: Int, verification: Boolean, username: String, password: String) {
        val socket = try { ServerSocket(port) } catch (e: Exception) { onConnect(false); return }
        server = socket
        val expected = "Basic " + Base64.getEncoder().encodeToString("$username:$password".toByteArray())
        onConnect(true)
        while (!socket.isClosed) {
            val client = try { socket.accept() } catch (e: Exception) { break }
            thread(isDaemon = true) { serve(client, if (verification) expected else null) }
        }
    }

    private fun serve(client: Socket, auth: String?) = client.use {
        val input = client.getInputStream()
        val out = client.getOutputStream()
        var playing = false
        while (true) {
            val req = try { RtspMessage.read(input) } catch (e: java.io.IOException) { null } ?: break
            val (method, url) = req.firstLine.split(" ").let { it[0] to it.getOrElse(1) { "" } }
            var extra = ""
            var body = ""
            val status = when {
                auth != null && req.headers["authorization"] != auth -> {
                    extra = "WWW-Authenticate: Basic realm=\"live\"\r\n"; "401 Unauthorized"
                }
                method == "OPTIONS" -> { extra = "Public: OPTIONS, DESCRIBE, SETUP, PLAY, TEARDOWN\r\n"; "200 OK" }
                method == "DESCRIBE" -> {
                    body = "v=0\r\no=- 0 0 IN IP4 0.0.0.0\r\ns=live\r\nt=0 0\r\n" + H264Rtp.SDP_MEDIA
                    extra = "Content-Base: ${url.trimEnd('/')}/\r\nContent-Type: application/sdp\r\n"; "200 OK"
                }
                method == "SETUP" -> {
                    val transport = req.headers["transport"] ?: ""
                    if (!transport.contains("TCP")) "461 Unsupported Transport" else {
                        extra = "Transport: RTP/AVP/TCP;unicast;interleaved=0-1\r\nSession: 1\r\n"; "200 OK"
                    }
                }
                method == "PLAY" -> { playing = true; extra = "Session: 1\r\n"; "200 OK" }
                method == "TEARDOWN" -> { runCatching { reply(out, "200 OK", req.cseq, "", "") }; break }
                else -> "405 Method Not Allowed"
            }
            try { reply(out, status, req.cseq, extra, body) } catch (e: java.io.IOException) { break }
            if (playing && method == "PLAY") players.add(out)
        }
        players.remove(out)
    }

    private fun reply(out: OutputStream, status: String, cseq: String, extra: String, body: String) = synchronized(out) {
        val length = if (body.isEmpty()) "" else "Content-Length: ${body.length}\r\n"
        out.write("RTSP/1.0 $status\r\nCSeq: $cseq\r\n$extra$length\r\n$body".toByteArray())
        out.flush()
    }

    fun sendVideoFrameData(frame: ByteArray, size: Int, timestamp: Long) {
        if (players.isEmpty()) return
        val packets = synchronized(rtp) { rtp.packets(frame, size, timestamp) }
        players.forEach { out ->
            try {
                synchronized(out) { packets.forEach { H264Rtp.writeInterleaved(out, it) }; out.flush() }
            } catch (e: Exception) {
                players.remove(out)
            }
        }
    }

    fun destroy() {
        server?.close()
        server = null
        players.clear()
        onConnect(false)
    }
}
