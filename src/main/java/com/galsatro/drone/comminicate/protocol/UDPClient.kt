/*
 * Carries UDP through a PipelineManager pipeline to a target that is either given or learned. When
 * both IP and port are given, init builds the pipeline, starts a ping thread that fires every 3000
 * ms, and hooks callbacks that log state and pass reads to the parsers; connect then opens the
 * pipeline. If either is missing, init only marks the target unknown. connect then starts a thread
 * that listens on bindPort, adopts the sender of the first datagram as the target, closes its
 * socket, and runs the same setup and connect. disconnect stops the threads, closes the socket and
 * releases the pipeline.
 */
package com.galsatro.drone.comminicate.protocol

import android.content.Context
import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.log.FlightLogManager
import com.galbedex.rcsdk.PipelineManager
import com.galbedex.rcsdk.comm.CommListener
import com.galbedex.rcsdk.common.error.SkyException
import com.galbedex.rcsdk.common.pipeline.Pipeline
import io.reactivex.rxjava3.disposables.Disposable
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.util.concurrent.CopyOnWriteArrayList

class UDPClient(
    var bindPort: Int,
    var targetIP: String = "",
    var targetPort: Int = 0
) : IProtocol {
    override fun init(context: Context?) {
        // An empty IP or port 0 counts as unknown. For example, UDPClient(14550) defers setup
        // until a packet arrives.
        if (targetIP.isEmpty() || targetPort == 0) {
            isUnknownUDP = true
            return
        }
        initUdp()
    }

    private fun initUdp() {
        // This is set before the thread starts so the loop runs; disconnect clears it.
        keepPing = true
        udpPipeline = PipelineManager.createUDPPipeline(bindPort, targetIP, targetPort)
        pingThread = Thread {
            while (keepPing) {
                // The first ping goes out immediately; once disconnect nulls the pipeline, this
                // write is skipped.
                udpPipeline?.writeData("ping".toByteArray())
                try {
                    // An interrupt from disconnect lands here, and the loop then exits because
                    // keepPing is already false.
                    Thread.sleep(3000)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        pingThread?.start()
        udpPipeline?.setOnCommListener(object : CommListener {
            override fun onConnectSuccess() {
                FlightLogManager.instance.appendILog("${this@UDPClient} 连接成功")

            }

            override fun onConnectFail(p0: SkyException?) {

                FlightLogManager.instance.appendILog("${this@UDPClient} 连接失败")
            }

            override fun onDisconnect() {
                FlightLogManager.instance.appendILog("${this@UDPClient} 连接已断开")
                disposable?.dispose()
            }

            override fun onReadData(data: ByteArray?) {
                data ?: return
                // Every registered parser gets the same array.
                parses.forEach {
                    it.parse(data)
                }
            }
        })
    }

    @Volatile private var keepPing = false

    private var pingThread: Thread? = null

    override fun connect() {
        if (isUnknownUDP) {
            try {
                // 目标地址未知时，先监听本地端口，从收到的第一个数据包获取目标地址
                getTargetUDPThread = Thread {
                    // This socket holds bindPort and is closed before initUdp passes bindPort to
                    // the pipeline.
                    val datagramServerSocket = DatagramSocket(bindPort)
                    // Kept in a field so disconnect can close it from another thread and unblock
                    // receive.
                    targetSocket = datagramServerSocket
                    val receiveBuffer = ByteArray(1024)
                    val receivePacket = DatagramPacket(receiveBuffer, receiveBuffer.size)
                    // The loop ends after the first datagram with a usable sender address, because
                    // isUnknownUDP is then set to false.
                    while (isUnknownUDP && !Thread.currentThread().isInterrupted) {
                        datagramServerSocket.receive(receivePacket)
                        // A packet without a host address is skipped, and the thread waits for the
                        // next one.
                        val hostAddress = receivePacket.address.hostAddress ?: continue
                        targetIP = hostAddress
                        targetPort = receivePacket.port
                        isUnknownUDP = false
                    }
                    datagramServerSocket.close()
                    // If disconnect interrupted this thread, setup stops here instead of creating
                    // a pipeline.
                    if (Thread.currentThread().isInterrupted) return@Thread
                    initUdp()
                    udpPipeline?.let {
                        PipelineManager.connectPipeline(it)
                    }
                }
                // If disconnect closes the socket during receive, receive throws, the thread ends,
                // and this handler prints the error.
                getTargetUDPThread?.setUncaughtExceptionHandler { _, e -> e.printStackTrace() }
                getTargetUDPThread?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return
        }
        udpPipeline?.let {
            PipelineManager.connectPipeline(it)
        }
    }

    private var isUnknownUDP = false

    override fun setParse(parse: IParser) {
        // Skips duplicates, so each parser is called once per payload.
        if (parses.contains(parse)) return
        parses.add(parse)
    }

    override fun removeParse(parse: IParser) {
        parses.remove(parse)
    }

    private var getTargetUDPThread: Thread? = null
    @Volatile private var targetSocket: DatagramSocket? = null

    override fun destroy() {
        disconnect()
        disposable?.dispose()
    }

    override fun disconnect() {
        keepPing = false
        pingThread?.interrupt()
        pingThread = null
        getTargetUDPThread?.interrupt()
        // Closing the socket unblocks a pending receive in the discovery thread, which interrupt
        // alone does not do.
        targetSocket?.close()
        udpPipeline?.let {
            PipelineManager.disconnectPipeline(it)
            FlightLogManager.instance.appendILog("$this 请求关闭UDP连接")
            // With the pipeline cleared, send does nothing and isConnected returns false; once a
            // target has been learned, connect also does nothing until init runs again.
            udpPipeline = null
        }
    }

    override fun send(data: ByteArray) {
        udpPipeline?.writeData(data)
    }

    override fun isConnected(): Boolean {
        return udpPipeline?.isConnected() ?: false
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {}

    private var udpPipeline: Pipeline? = null
    private var disposable: Disposable? = null
    private val parses = CopyOnWriteArrayList<IParser>()

    override fun toString(): String {
        // Logged by the callbacks and by disconnect to show which endpoint changed state.
        return "UDPClient,bindPort=$bindPort,targetPort=$targetPort,targetIP=$targetIP"
    }
}
