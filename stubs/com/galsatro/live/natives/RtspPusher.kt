// Stand-in for libnative-rtsp-pusher (RTSP publishing of the live-stream module), which is not
// available on the JVM: ANNOUNCE/SETUP/RECORD to an RTSP server, then H.264 as interleaved RTP.
package com.galsatro.live.natives

import java.io.OutputStream
import java.net.Socket
import java.net.URI
import java.util.Base64

/** Publishes one H.264 stream to rtsp://[user:pass@]host[:port]/path; onConnect reports the session. */
class RtspPusher(private val onConnect: (Boolean) -> Unit) {
    private var socket: Socket? = null
    private var out: OutputStream? = null
    private val rtp = H264Rtp()
    private var cseq = 0

    fun create(url: String) {
        try {
            val uri = URI(url)
            val s = Socket(uri.host, if (uri.port > 0) uri.port else 554)
            socket = s
            val auth = uri.userInfo?.let { "Authorization: Basic " + Base64.getEncoder().encodeToString(it.toByteArray()) + "\r\n" } ?: ""
            val plain = url.replaceFirst("${uri.userInfo}@", "")
            val sdp = "v=0\r\no=- 0 0 IN IP4 ${s.localAddress.hostAddress}\r\ns=live\r\nc=IN IP4 ${uri.host}\r\nt=0 0\r\n" + H264Rtp.SDP_MEDIA
            request(s, "ANNOUNCE", plain, auth + "Content-Type: application/sdp\r\n", sdp)
            val setup = request(s, "SETUP", "$plain/trackID=0", auth + "Transport: RTP/AVP/TCP;unicast;mode=record;interleaved=0-1\r\n", "")
            val session = setup.headers["session"]?.substringBefore(';') ?: ""
            request(s, "RECORD", plain, auth + "Session: $session\r\nRange: npt=0.000-\r\n", "")
            out = s.getOutputStream()
            onConnect(true)
        } catch (e: Exception) {
            socket?.close()
            socket = null
            onConnect(false)
        }
    }

    private fun request(s: Socket, method: String, url: String, headers: String, body: String): RtspMessage {
        val length = if (body.isEmpty()) "" else "Content-Length: ${body.length}\r\n"
        s.getOutputStream().write("$method $url RTSP/1.0\r\nCSeq: ${++cseq}\r\n$headers$length\r\n$body".toByteArray())
        val answer = RtspMessage.read(s.getInputStream()) ?: throw java.io.IOException("$method: connection closed")
        if (!answer.firstLine.contains(" 200 ")) throw java.io.IOException("$method: ${answer.firstLine}")
        return answer
    }

    fun sendVideoFrameData(frame: ByteArray, size: Int, timestamp: Long) {
        val o = out ?: return
        try {
            synchronized(o) { rtp.packets(frame, size, timestamp).forEach { H264Rtp.writeInterleaved(o, it) }; o.flush() }
        } catch (e: Exception) {
            destroy()
        }
    }

    fun destroy() {
        val s = socket ?: return
        socket = null
        out = null
        s.close()
        onConnect(false)
    }
}
