package com.galbedex.rcsdk

import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class PipelineTest {
    private val localhost = InetAddress.getByName("127.0.0.1")
    /**
     * Count of one because each test opens a single pipeline; JUnit makes a new instance for every
     * test.
     */
    private val opened = CountDownLatch(1)
    private val received = LinkedBlockingQueue<ByteArray>()

    private fun open(pipeline: Pipeline): Pipeline {
        pipeline.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() = opened.countDown()
            override fun onReadData(data: ByteArray?) {
                received.add(data!!)
            }
            override fun onConnectFail(e: SkyException?) {}
            override fun onDisconnect() {}
        })
        PipelineManager.connectPipeline(pipeline)
        assertTrue(opened.await(5, TimeUnit.SECONDS))
        return pipeline
    }

    @Test
    fun udpPipelineCarriesBytesBothWays() {
        DatagramSocket(0, localhost).use { peer ->
            val bindPort = DatagramSocket(0, localhost).use { it.localPort }
            // A socket bound to port 0 and closed at once gives a free port for the pipeline to
            // bind; the peer later checks that datagrams come from that port.
            val pipeline = open(PipelineManager.createUDPPipeline(bindPort, "127.0.0.1", peer.localPort))
            try {
                pipeline.writeData("to peer".toByteArray())
                val packet = DatagramPacket(ByteArray(100), 100)
                peer.soTimeout = 5000
                peer.receive(packet)
                assertEquals("to peer", String(packet.data, 0, packet.length))
                assertEquals(bindPort, packet.port)
                // 6 is the byte length of "to app".
                peer.send(DatagramPacket("to app".toByteArray(), 6, localhost, bindPort))
                assertArrayEquals("to app".toByteArray(), received.poll(5, TimeUnit.SECONDS))
            } finally {
                PipelineManager.disconnectPipeline(pipeline)
            }
        }
    }

    @Test
    fun tcpPipelineCarriesBytesBothWays() {
        // Backlog 1 is enough for the single connection the pipeline makes.
        ServerSocket(0, 1, localhost).use { server ->
            val pipeline = open(PipelineManager.createTCPPipeline("127.0.0.1", server.localPort))
            try {
                // accept comes after open, which already waited for the connect, so the connection
                // is queued in the backlog by then.
                server.accept().use { peer ->
                    pipeline.writeData("to peer".toByteArray())
                    val buffer = ByteArray(7)
                    var n = 0
                    // A TCP read may return fewer bytes than asked for, so reads are repeated
                    // until all 7 bytes of "to peer" are in.
                    while (n < 7) n += peer.getInputStream().read(buffer, n, 7 - n)
                    assertEquals("to peer", String(buffer))
                    peer.getOutputStream().write("to app".toByteArray())
                    assertArrayEquals("to app".toByteArray(), received.poll(5, TimeUnit.SECONDS))
                }
            } finally {
                PipelineManager.disconnectPipeline(pipeline)
            }
        }
    }
}
