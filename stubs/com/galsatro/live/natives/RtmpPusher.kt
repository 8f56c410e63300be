// Stand-in for libnative-live-rtmp (RTMP publishing of the live-stream module), which is not
// available on the JVM: RTMP handshake, connect/createStream/publish, then H.264 as FLV video.
package com.galsatro.live.natives

import java.io.ByteArrayOutputStream
import java.io.DataInputStream
import java.io.OutputStream
import java.net.Socket
import java.net.URI

/** Publishes one H.264 stream to rtmp://host[:port]/app/stream; onConnect reports the session. */
class RtmpPusher(private val onConnect: (Boolean) -> Unit) {
    private var socket: Socket? = null
    private var out: OutputStream? = null
    private var streamId = 1
    private var sps: ByteArray? = null
    private var pps: ByteArray? = null
    private var headerSent = false
    private var startMs = -1L
    private var inChunk = 128
    private val inHeaders = HashMap<Int, IntArray>() // csid -> [length, type]

    fun create(url: String) {
        try {
            val uri = URI(url)
            val path = uri.path.trimStart('/')
            val app = path.substringBeforeLast('/')
            val stream = path.substringAfterLast('/')
            val s = Socket(uri.host, if (uri.port > 0) uri.port else 1935)
            socket = s
            val o = s.getOutputStream()
            val input = DataInputStream(s.getInputStream())
            o.write(ByteArray(1537).also { it[0] = 3 })                    // C0 + C1
            val s1 = ByteArray(1537).also { input.readFully(it) }          // S0 + S1
            o.write(s1, 1, 1536); input.readFully(ByteArray(1536))         // C2 echoes S1, S2
            out = o
            message(2, 1, 0, byteArrayOf(0, 0, 0x10, 0))                   // chunk size 4096
            command("connect", 1.0, mapOf("app" to app, "type" to "nonprivate", "tcUrl" to url.substringBeforeLast('/')), null)
            awaitResult(input, 1.0)
            command("createStream", 2.0, null, null)
            streamId = awaitResult(input, 2.0)?.toInt() ?: 1
            command("publish", 3.0, null, stream, streamId)
            onConnect(true)
        } catch (e: Exception) {
            socket?.close()
            socket = null
            onConnect(false)
        }
    }

    fun sendVideoFrameData(frame: ByteArray, size: Int, timestamp: Long) {
        if (out == null) return
        val nals = nalUnits(frame, size)
        nals.forEach { nal ->
            when (nal[0].toInt() and 0x1F) { 7 -> sps = nal; 8 -> pps = nal }
        }
        val body = nals.filter { (it[0].toInt() and 0x1F) !in 7..8 }
        val sp = sps ?: return
        val pp = pps ?: return
        if (startMs < 0) startMs = timestamp
        val time = (timestamp - startMs).toInt()
        try {
            if (!headerSent) {
                val record = byteArrayOf(1, sp[1], sp[2], sp[3], 0xFF.toByte(), 0xE1.toByte()) + u16(sp.size) + sp +
                        byteArrayOf(1) + u16(pp.size) + pp
                message(6, 9, time, byteArrayOf(0x17, 0, 0, 0, 0) + record, streamId)
                headerSent = true
            }
            if (body.isEmpty()) return
            val key = body.any { (it[0].toInt() and 0x1F) == 5 }
            val data = ByteArrayOutputStream()
            data.write(byteArrayOf(if (key) 0x17 else 0x27, 1, 0, 0, 0))
            body.forEach { data.write(u32(it.size)); data.write(it) }
            message(6, 9, time, data.toByteArray(), streamId)
        } catch (e: Exception) {
            destroy()
        }
    }

    fun destroy() {
        val s = socket ?: return
        socket = null
        out = null
        headerSent = false
        startMs = -1
        s.close()
        onConnect(false)
    }

    private fun command(name: String, txn: Double, obj: Map<String, String>?, arg: String?, stream: Int = 0) {
        val b = ByteArrayOutputStream()
        amfString(b, name); amfNumber(b, txn)
        if (obj == null) b.write(5) else {
            b.write(3)
            obj.forEach { (k, v) -> b.write(u16(k.length)); b.write(k.toByteArray()); amfString(b, v) }
            b.write(byteArrayOf(0, 0, 9))
        }
        if (arg != null) { amfString(b, arg); amfString(b, "live") }
        message(if (stream == 0) 3 else 4, 20, 0, b.toByteArray(), stream)
    }

    /** Writes one message in 4096-byte chunks: a type-0 header, then type-3 continuation headers. */
    @Synchronized
    private fun message(csid: Int, type: Int, time: Int, data: ByteArray, stream: Int = 0) {
        val o = out ?: return
        val head = ByteArrayOutputStream()
        head.write(csid); head.write(u32(time).copyOfRange(1, 4)); head.write(u32(data.size).copyOfRange(1, 4)); head.write(type)
        head.write(byteArrayOf(stream.toByte(), (stream shr 8).toByte(), (stream shr 16).toByte(), (stream shr 24).toByte()))
        o.write(head.toByteArray())
        var pos = 0
        while (pos < data.size) {
            if (pos > 0) o.write(0xC0 or csid)
            val n = minOf(4096, data.size - pos)
            o.write(data, pos, n)
            pos += n
        }
        o.flush()
    }

    /** Reads messages until the "_result" of transaction txn; returns its last number, if any. */
    private fun awaitResult(input: DataInputStream, txn: Double): Double? {
        while (true) {
            val (type, body) = readMessage(input)
            if (type == 1) inChunk = u32(body, 0)
            if (type != 20 || body.size < 3) continue
            val b = DataInputStream(body.inputStream())
            val name = if (b.read() == 2) String(ByteArray(b.readUnsignedShort()).also { b.readFully(it) }) else ""
            if (b.read() != 0 || b.readDouble() != txn) continue
            if (name == "_error") throw java.io.IOException("RTMP command $txn refused")
            var last: Double? = null
            for (i in body.size - 9 downTo 0) if (body[i].toInt() == 0) { last = DataInputStream(body.inputStream(i + 1, 8)).readDouble(); break }
            return if (name == "_result") last else throw java.io.IOException("RTMP: $name")
        }
    }

    private fun readMessage(input: DataInputStream): Pair<Int, ByteArray> {
        val msg = ByteArrayOutputStream()
        var length: Int
        var type: Int
        do {
            val first = input.readUnsignedByte()
            val fmt = first shr 6
            var csid = first and 0x3F
            if (csid == 0) csid = 64 + input.readUnsignedByte() else if (csid == 1) csid = 64 + input.readUnsignedShort()
            val h = inHeaders.getOrPut(csid) { IntArray(2) }
            val stamp = if (fmt <= 2) read24(input) else 0
            if (fmt <= 1) { h[0] = read24(input); h[1] = input.readUnsignedByte() }
            if (fmt == 0) input.readInt()
            if (stamp == 0xFFFFFF) input.readInt()
            length = h[0]; type = h[1]
            val n = minOf(inChunk, length - msg.size())
            msg.write(ByteArray(n).also { input.readFully(it) })
        } while (msg.size() < length)
        return type to msg.toByteArray()
    }

    private fun read24(i: DataInputStream) = (i.readUnsignedByte() shl 16) or (i.readUnsignedByte() shl 8) or i.readUnsignedByte()
    private fun u16(v: Int) = byteArrayOf((v shr 8).toByte(), v.toByte())
    private fun u32(v: Int) = byteArrayOf((v shr 24).toByte(), (v shr 16).toByte(), (v shr 8).toByte(), v.toByte())
    private fun u32(b: ByteArray, o: Int) = ((b[o].toInt() and 0xFF) shl 24) or ((b[o + 1].toInt() and 0xFF) shl 16) or
            ((b[o + 2].toInt() and 0xFF) shl 8) or (b[o + 3].toInt() and 0xFF)
    private fun amfString(b: ByteArrayOutputStream, s: String) { b.write(2); b.write(u16(s.length)); b.write(s.toByteArray()) }
    private fun amfNumber(b: ByteArrayOutputStream, d: Double) {
        b.write(0); val bits = java.lang.Double.doubleToLongBits(d)
        for (k in 7 downTo 0) b.write((bits shr (8 * k)).toInt())
    }
}
