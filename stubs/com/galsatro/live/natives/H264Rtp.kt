// Stand-in for the RTP packetizing shared by the native live-stream libraries
// (libnative-rtsp-server, libnative-rtsp-pusher), which are not available on the JVM.
package com.galsatro.live.natives

import java.io.OutputStream

/** Splits an Annex-B access unit into its NAL units (start codes removed). */
internal fun nalUnits(frame: ByteArray, size: Int): List<ByteArray> {
    val starts = mutableListOf<Int>() // index of the first byte after each start code
    var i = 0
    while (i + 2 < size) {
        if (frame[i].toInt() == 0 && frame[i + 1].toInt() == 0 && frame[i + 2].toInt() == 1) {
            starts.add(i + 3); i += 3
        } else i++
    }
    if (starts.isEmpty()) return if (size > 0) listOf(frame.copyOf(size)) else emptyList()
    return starts.mapIndexed { n, s ->
        var end = if (n + 1 < starts.size) starts[n + 1] - 3 else size
        if (n + 1 < starts.size && end > s && frame[end - 1].toInt() == 0) end-- // 4-byte start code
        frame.copyOfRange(s, end)
    }.filter { it.isNotEmpty() }
}

/**
 * RTP packetizer for H.264 (RFC 6184: single NAL unit or FU-A), written as RTSP interleaved
 * frames ('$', channel, 16-bit length) for RTP over the RTSP TCP connection.
 */
internal class H264Rtp(private val ssrc: Int = 0x4845_5131) {
    private var seq = 0

    /** Packets of one access unit; the marker bit is set on the last one. */
    fun packets(frame: ByteArray, size: Int, timestampMs: Long): List<ByteArray> {
        val ts = (timestampMs * 90).toInt()
        val out = mutableListOf<ByteArray>()
        val nals = nalUnits(frame, size)
        nals.forEachIndexed { n, nal ->
            val last = n == nals.size - 1
            if (nal.size <= MAX_PAYLOAD) {
                out.add(rtp(nal, 0, nal.size, null, last, ts))
            } else {
                val indicator = (nal[0].toInt() and 0xE0) or 28
                var pos = 1
                while (pos < nal.size) {
                    val len = minOf(MAX_PAYLOAD - 2, nal.size - pos)
                    val start = if (pos == 1) 0x80 else 0
                    val end = if (pos + len == nal.size) 0x40 else 0
                    val fu = byteArrayOf(indicator.toByte(), (start or end or (nal[0].toInt() and 0x1F)).toByte())
                    out.add(rtp(nal, pos, len, fu, last && end != 0, ts))
                    pos += len
                }
            }
        }
        return out
    }

    private fun rtp(src: ByteArray, off: Int, len: Int, prefix: ByteArray?, marker: Boolean, ts: Int): ByteArray {
        val head = prefix?.size ?: 0
        val p = ByteArray(12 + head + len)
        p[0] = 0x80.toByte()
        p[1] = ((if (marker) 0x80 else 0) or 96).toByte()
        p[2] = (seq shr 8).toByte(); p[3] = seq.toByte(); seq = (seq + 1) and 0xFFFF
        for (k in 0..3) p[4 + k] = (ts shr (24 - 8 * k)).toByte()
        for (k in 0..3) p[8 + k] = (ssrc shr (24 - 8 * k)).toByte()
        prefix?.copyInto(p, 12)
        src.copyInto(p, 12 + head, off, off + len)
        return p
    }

    companion object {
        const val MAX_PAYLOAD = 1400

        /** Writes one RTP packet as an interleaved frame on channel 0. */
        fun writeInterleaved(out: OutputStream, packet: ByteArray) {
            out.write(byteArrayOf('$'.code.toByte(), 0, (packet.size shr 8).toByte(), packet.size.toByte()))
            out.write(packet)
        }

        const val SDP_MEDIA = "m=video 0 RTP/AVP 96\r\na=rtpmap:96 H264/90000\r\na=fmtp:96 packetization-mode=1\r\na=control:trackID=0\r\n"
    }
}

/** One RTSP request read from a stream: method, URL and headers (names lower-cased). */
internal class RtspMessage(val firstLine: String, val headers: Map<String, String>) {
    val cseq get() = headers["cseq"] ?: "0"

    companion object {
        /** Reads lines up to the blank line that ends the header block; null at end of stream. */
        fun read(input: java.io.InputStream): RtspMessage? {
            val lines = mutableListOf<String>()
            val line = StringBuilder()
            while (true) {
                val c = input.read()
                if (c < 0) return null
                if (c == '\n'.code) {
                    val l = line.toString().trimEnd('\r'); line.setLength(0)
                    if (l.isEmpty()) { if (lines.isNotEmpty()) break else continue }
                    lines.add(l)
                } else line.append(c.toChar())
            }
            val headers = lines.drop(1).mapNotNull { h ->
                h.indexOf(':').takeIf { it > 0 }?.let { h.substring(0, it).trim().lowercase() to h.substring(it + 1).trim() }
            }.toMap()
            val length = headers["content-length"]?.toIntOrNull() ?: 0
            repeat(length) { input.read() } // bodies (SDP) are not needed
            return RtspMessage(lines.first(), headers)
        }
    }
}
