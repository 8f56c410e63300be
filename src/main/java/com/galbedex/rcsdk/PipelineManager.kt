/*
 * Keeps the process-wide set of connected data pipelines and builds pipelines for each supported
 * remote-controller model. connectPipeline and disconnectPipeline keep two views in step: a shared
 * list of connected pipelines and a per-transport registry keyed by each pipeline's own key,
 * chosen by getPipelineType. The createPipeline overloads map a device type and UART onto endpoint
 * values from DeviceInfo and delegate to the transport factories. A created pipeline is not
 * registered until connectPipeline is called on it. For G12 and G20 the factory can also start,
 * once per process, a background thread that keeps reinstalling and rerunning a bundled
 * data_stream binary.
 */
package com.galbedex.rcsdk

import android.content.Context
import com.galbedex.rcsdk.common.DeviceType
import com.galbedex.rcsdk.common.Uart
import com.galbedex.rcsdk.common.pipeline.G12G20Pipeline
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.PipelineType
import com.galbedex.rcsdk.common.pipeline.SerialPortPipeline
import com.galbedex.rcsdk.common.pipeline.TCPPipeline
import com.galbedex.rcsdk.common.pipeline.UDPPipeline
import com.galbedex.rcsdk.common.pipeline.USBSerialPortPipeline
import com.galbedex.rcsdk.core.DataStreamInstaller
import com.galbedex.rcsdk.core.DeviceInfo
import com.galbedex.rcsdk.core.SdkState
import com.galbedex.rcsdk.registry.G12G20PipelineRegistry
import com.galbedex.rcsdk.registry.SerialPortPipelineRegistry
import com.galbedex.rcsdk.registry.SocketManager
import com.galbedex.rcsdk.registry.UdpPipelineRegistry
import com.galbedex.rcsdk.registry.UsbSerialPipelineRegistry
import com.galbedex.rcsdk.util.Logger
import com.galbedex.rcsdk.utils.RCSDKUtils
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

object PipelineManager {
    /**
     * Copy-on-write list, so getPipelines can copy it while other threads connect or disconnect;
     * duplicates are allowed, so connecting one instance twice stores it twice and each remove
     * drops one occurrence.
     */
    private val pipelines = CopyOnWriteArrayList<Pipeline>()

    /**
     * Adds the pipeline to the list first, then casts it to the class its reported type names and
     * files it in that transport's registry under its key; TCP pipelines go to SocketManager.
     */
    fun connectPipeline(pipeline: Pipeline) {
        when (pipeline.getPipelineType()) {
            PipelineType.SerialPort -> {
                pipelines.add(pipeline)
                pipeline as SerialPortPipeline
                SerialPortPipelineRegistry.addPipeline(pipeline.getSerialPortKey(), pipeline)
            }

            PipelineType.UDP -> {
                pipelines.add(pipeline)
                pipeline as UDPPipeline
                UdpPipelineRegistry.addPipeline(pipeline.getUDPKey(), pipeline)
            }

            PipelineType.TCP -> {
                pipelines.add(pipeline)
                pipeline as TCPPipeline
                SocketManager.addPipeline(pipeline.getTCPKey(), pipeline)
            }
            PipelineType.USBSerialPort->{
                pipelines.add(pipeline)
                pipeline as USBSerialPortPipeline
                UsbSerialPipelineRegistry.addPipeline(pipeline.getUSBSerialPortKey(), pipeline)
            }
            PipelineType.G12G20->{
                pipelines.add(pipeline)
                pipeline as G12G20Pipeline
                G12G20PipelineRegistry.addPipeline(pipeline.getG12G20Key(),pipeline)
            }
        }
    }

    /**
     * Reverses connectPipeline's order: the registry entry for the pipeline's key is removed
     * before the instance leaves the shared list, which matches it by equals.
     */
    fun disconnectPipeline(pipeline: Pipeline) {
        when (pipeline.getPipelineType()) {
            PipelineType.SerialPort -> {
                pipeline as SerialPortPipeline
                SerialPortPipelineRegistry.removePipeline(pipeline.getSerialPortKey(), pipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.UDP -> {
                pipeline as UDPPipeline
                UdpPipelineRegistry.removePipeline(pipeline.getUDPKey(), pipeline)
                pipelines.remove(pipeline)
            }

            PipelineType.TCP -> {
                pipeline as TCPPipeline
                SocketManager.removePipeline(pipeline.getTCPKey(), pipeline)
                pipelines.remove(pipeline)
            }
            PipelineType.USBSerialPort->{
                pipeline as USBSerialPortPipeline
                UsbSerialPipelineRegistry.removePipeline(pipeline.getUSBSerialPortKey(), pipeline)
                pipelines.remove(pipeline)
            }
            PipelineType.G12G20->{
                pipeline as G12G20Pipeline
                G12G20PipelineRegistry.removePipeline(pipeline.getG12G20Key(),pipeline)
                pipelines.remove(pipeline)
            }
        }
    }

    /**
     * Returns a snapshot copy, so a caller such as RCSDKManager.disconnectRC can call
     * disconnectPipeline while iterating without changing the list it walks.
     */
    fun getPipelines(): ArrayList<Pipeline> {
        return ArrayList(pipelines)
    }

    /**
     * Short form calls the same constructor with filterOutRemoteIP true and filterOutRemotePort
     * false; the H12Pro, H20 and H30 cases use it.
     */
    fun createUDPPipeline(bindPort: Int, remoteIp: String, remotePort: Int): Pipeline {
        return UDPPipeline(bindPort, remoteIp, remotePort, true, false)
    }

    fun createUDPPipeline(
        bindPort: Int,
        remoteIp: String,
        remotePort: Int,
        filterOutRemoteIP: Boolean,
        filterOutRemotePort: Boolean
    ): Pipeline {
        return UDPPipeline(
            bindPort,
            remoteIp,
            remotePort,
            filterOutRemoteIP,
            filterOutRemotePort
        )
    }

    fun createTCPPipeline(
        serverIp: String,
        serverPort: Int,
        ping: Boolean = false,
        connectInAfterPing: Boolean = false
    ): Pipeline {
        return TCPPipeline(serverIp, serverPort, ping, connectInAfterPing)
    }

    fun createSerialPipeline(devPath: String, baudrate: Int): Pipeline {
        return SerialPortPipeline(devPath, baudrate)
    }

    /**
     * Only the baud rate comes from the caller; the first constructor argument is always the
     * string "0".
     */
    fun createUSBSerialPipeline(baudrate:Int):Pipeline{
        return USBSerialPortPipeline("0",baudrate)
    }

    /**
     * Returns the same H16 UART0 UDP pipeline, with both filters on, on every path; only the side
     * effect differs. The context is read from the weak reference stored by RCSDKManager.initSDK;
     * if that never ran or was cleared, the error is logged and the pipeline returned before the
     * data_stream check, so no helper thread starts.
     */
    fun createG12G20Pipeline():Pipeline{
        val context: Context = SdkState.getContextReference()?.get() ?: run {
            Logger.getDefault().error("rcsdk not init")
            return createUDPPipeline(DeviceInfo.getH16Uart0BindPort(), DeviceInfo.getH16RemoteIp(), DeviceInfo.getH16Uart0RemotePort(), true, true)
        }

        // 目标文件路径
        val targetFile = File("/system/bin/data_stream")
        // 只在文件不存在或不是有效文件时启动进程
        if ((!targetFile.exists() || !targetFile.isFile)&&loadAr8030DataStream.compareAndSet(false,true)) {
            // 循环安装并运行 data_stream，进程退出后 500ms 重新启动
            Thread {
                // The compareAndSet above runs only when the file check passes, because &&
                // short-circuits, and the flag is never cleared, so at most one such loop starts
                // per process and it has no exit condition.
                while (true) {
                    try {
                        DataStreamInstaller.install(context)
                        // runAndDrain waits for chmod to finish before the next line executes the binary.
                        runAndDrain("chmod", "700", DataStreamInstaller.getBinaryPath(context))
                        // Blocks until the data_stream process exits; only then do the pause and
                        // the next pass begin, so this thread runs one copy at a time.
                        runAndDrain(DataStreamInstaller.getBinaryPath(context))
                    } catch (e: Exception) {
                        // A failure in install, chmod or the run skips the rest of this pass;
                        // after logging, the loop sleeps and starts over from install.
                        Logger.getDefault().logException(e)
                    }
                    try {
                        // An interrupted sleep is swallowed, so interruption does not end the
                        // loop.
                        Thread.sleep(500L)
                    } catch (e: Exception) {
                    }
                }
            }.start()
        }
        return createUDPPipeline(DeviceInfo.getH16Uart0BindPort(), DeviceInfo.getH16RemoteIp(), DeviceInfo.getH16Uart0RemotePort(), true, true)
    }

    private val loadAr8030DataStream = AtomicBoolean(false)

    /** Runs a command to its end, reading its output (stderr merged in) so that a full pipe cannot block it. */
    private fun runAndDrain(vararg command: String) {
        // stderr is merged into stdout so one read loop drains both; the exit code is never
        // checked, so a failed chmod does not throw and the next step still runs.
        val process = ProcessBuilder(*command).redirectErrorStream(true).start()
        try {
            // Bytes go into a 4096-byte buffer and are discarded until end of stream, which comes
            // when the process closes its output.
            process.inputStream.use { val buffer = ByteArray(4096); while (it.read(buffer) != -1) { } }
            process.waitFor()
        } finally {
            // destroy in finally also ends the process if reading or waitFor throws.
            process.destroy()
        }
    }

    /**
     * Detects the device type through RCSDKUtils and applies the overload below; returns null when
     * detection yields UNKNOWN.
     */
    fun createPipeline(uart: Uart = Uart.UART0): Pipeline? {
        return createPipeline(RCSDKUtils.getDeviceType(), uart)
    }

    /**
     * Endpoints come from DeviceInfo per model. Any uart other than UART1 takes the UART0 values;
     * H30 passes one port value as both bind and remote port; G12 and G20 ignore uart.
     */
    fun createPipeline(deviceType: DeviceType, uart: Uart = Uart.UART0): Pipeline? {
        return when (deviceType) {
            DeviceType.H12 -> {
                createSerialPipeline(DeviceInfo.getH12SerialPath(), DeviceInfo.getH12Baudrate())
            }

            DeviceType.H12Pro -> {
                createUDPPipeline(DeviceInfo.getH12ProBindPort(), DeviceInfo.getH12ProRemoteIp(), DeviceInfo.getH12ProRemotePort())
            }

            DeviceType.H16 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(DeviceInfo.getH16Uart1BindPort(), DeviceInfo.getH16RemoteIp(), DeviceInfo.getH16Uart1RemotePort(), true, true)
                } else {
                    createUDPPipeline(DeviceInfo.getH16Uart0BindPort(), DeviceInfo.getH16RemoteIp(), DeviceInfo.getH16Uart0RemotePort(), true, true)
                }
            }

            DeviceType.H30 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(DeviceInfo.getH30Uart1Port(), DeviceInfo.getH30RemoteIp(), DeviceInfo.getH30Uart1Port())
                } else {
                    createUDPPipeline(DeviceInfo.getH30Uart0Port(), DeviceInfo.getH30RemoteIp(), DeviceInfo.getH30Uart0Port())
                }
            }

            DeviceType.H20 -> {
                if (uart == Uart.UART1) {
                    createUDPPipeline(DeviceInfo.getH20Uart1BindPort(), DeviceInfo.getH20RemoteIp(), DeviceInfo.getH20Uart1RemotePort())
                } else {
                    createUDPPipeline(DeviceInfo.getH20Uart0BindPort(), DeviceInfo.getH20RemoteIp(), DeviceInfo.getH20Uart0RemotePort())
                }
            }

            DeviceType.G12, DeviceType.G20 -> {
                createG12G20Pipeline()
            }

            DeviceType.UNKNOWN -> {
                null
            }
        }
    }
}
