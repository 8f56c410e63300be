/*
 * Serves a fake RTSP camera on loopback for the flight tests. The constructor binds an ephemeral
 * port and starts an accept loop. Each client then gets its own daemon thread, which answers one
 * request block at a time and records each method in requests. After PLAY, that thread stops
 * reading and pushes interleaved RTP packets until a write fails. close shuts the server socket,
 * which ends the accept loop.
 */
package com.galsatro.flight

import java.io.DataOutputStream
import java.net.InetAddress
import java.net.ServerSocket
import java.net.Socket
import kotlin.concurrent.thread

/**
 * A camera's RTSP source on 127.0.0.1: answers DESCRIBE, SETUP and PLAY, then sends one H.264 NAL unit every
 * 40 ms as interleaved RTP over the same TCP connection. Keeps the requests it was sent.
 */
class RtspCamera : AutoCloseable {
    private val server = ServerSocket(0, 5, InetAddress.getLoopbackAddress())
    val url = "rtsp://127.0.0.1:${server.localPort}/live"
    val requests: MutableList<String> = java.util.Collections.synchronizedList(mutableListOf())
    @Volatile var framesSent = 0

    init {
        // accept throws once close() shuts the socket; runCatching swallows that, and the isClosed
        // check then ends the loop.
        thread(isDaemon = true) { while (!server.isClosed) runCatching { serve(server.accept()) } }
    }

    private fun serve(s: Socket) = thread(isDaemon = true) {
        s.use {
            val input = s.getInputStream().bufferedReader()
            val out = DataOutputStream(s.getOutputStream())
            while (true) {
                // Reads header lines up to the blank line that ends an RTSP request. readLine
                // gives null at end of stream, which ends the sequence, so an empty list means the
                // client has gone.
                val request = generateSequence { input.readLine() }.takeWhile { it.isNotEmpty() }.toList()
                if (request.isEmpty()) return@thread
                val method = request[0].substringBefore(' ')
                requests.add(method)
                // The reply must echo the request's CSeq so the client can pair it with its
                // request; a request without CSeq throws here.
                val cseq = request.first { it.startsWith("CSeq") }.substringAfter(':').trim()
                val sdp = "v=0\r\nm=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=control:track0\r\n"
                val headers = when (method) {
                    "DESCRIBE" -> "Content-Type: application/sdp\r\nContent-Length: ${sdp.length}\r\n\r\n$sdp"
                    "SETUP" -> "Session: 1\r\nTransport: RTP/AVP/TCP;unicast;interleaved=0-1\r\n\r\n"
                    else -> "Session: 1\r\n\r\n"
                }
                // Content-Length counts the SDP's characters, which equals its bytes because the
                // SDP is plain ASCII.
                out.write("RTSP/1.0 200 OK\r\nCSeq: $cseq\r\n$headers".toByteArray())
                if (method == "PLAY") {
                    runCatching { while (true) {
                        val nal = byteArrayOf(0x65, 0x88.toByte(), 0x84.toByte(), framesSent.toByte())
                        // RTSP interleaved framing: '$', channel 0, then a two-byte length, here
                        // 12 + 4 = 16 for the RTP header plus the NAL.
                        out.write(byteArrayOf('$'.code.toByte(), 0, 0, (12 + nal.size).toByte()))
                        // The 12-byte RTP header: version 2, payload type 96 as the SDP maps it,
                        // sequence number low byte taken from framesSent, zero timestamp, SSRC 1.
                        out.write(byteArrayOf(0x80.toByte(), 96, 0, framesSent.toByte(), 0, 0, 0, 0, 0, 0, 0, 1) + nal)
                        out.flush()
                        framesSent++
                        Thread.sleep(40)
                    } }
                    return@thread
                }
            }
        }
    }

    override fun close() = server.close()
}
