/*
 * Opens USB serial adapters through the usbserial library, keyed by the adapter's position in the
 * prober's list. init must supply an Android Context before any link opens; each link reads the
 * context through a lambda, so it sees the value init set most recently. The first port of the
 * chosen adapter is opened at the first pipeline's baud rate, and reads poll with a short timeout.
 */
package com.galbedex.rcsdk.registry

import android.content.Context
import android.hardware.usb.UsbManager
import com.galbedex.rcsdk.common.pipeline.Pipeline
import com.galbedex.rcsdk.common.pipeline.USBSerialPortPipeline
import com.galbedex.rcsdk.util.Logger
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber
import java.io.IOException

/**
 * USB serial pipelines by adapter index ("0" is the first attached adapter).
 */
object UsbSerialPipelineRegistry : PipelineRegistry<String>() {
    @Volatile
    private var context: Context? = null

    fun init(context: Context) {
        this.context = context
    }

    /**
     * A key that is not a number selects index 0, so "x" and "0" open the same adapter and "1"
     * opens the second.
     */
    override fun createLink(key: String, pipeline: Pipeline): Link =
        UsbSerialLink({ context }, key.toIntOrNull() ?: 0, (pipeline as USBSerialPortPipeline).baudrate)
}

class UsbSerialLink(private val context: () -> Context?, private val index: Int, private val baudrate: Int) : Link(true) {
    @Volatile
    private var port: UsbSerialPort? = null

    override fun open() {
        // Without init, or without a USB service, the open fails with "rcsdk not init", and Link
        // retries a second later.
        val manager = context()?.getSystemService(Context.USB_SERVICE) as? UsbManager ?: throw IOException("rcsdk not init")
        // An index past the number of detected adapters throws, so a link waits through retries
        // until enough adapters are attached.
        val driver = UsbSerialProber.getDefaultProber().findAllDrivers(manager).getOrNull(index)
            ?: throw IOException("no usb serial device $index")
        // openDevice returns null when the app lacks USB permission for the device, which is
        // reported as an IOException.
        val connection = manager.openDevice(driver.device) ?: throw IOException("no permission for ${driver.device.deviceName}")
        val p = driver.ports[0]
        p.open(connection)
        port = p
        // The line is set to 8 data bits, 1 stop bit and no parity, after the port is open.
        p.setParameters(baudrate, 8, 1, UsbSerialPort.PARITY_NONE)
    }

    override fun pump() {
        val p = port ?: return
        val buffer = ByteArray(4096)
        while (active && p.isOpen) {
            // The 200 ms read timeout lets the loop recheck active and the port state, so closing
            // ends the pump within about that time.
            val n = p.read(buffer, 200)
            if (n > 0) dispatch(buffer.copyOf(n))
        }
    }

    override fun shut() {
        port?.let { if (it.isOpen) it.close() }
    }

    override fun write(data: ByteArray, from: Pipeline?) {
        if (!isOpen) return
        try {
            port?.write(data, 200)
        } catch (e: Exception) {
            Logger.getDefault().error("usb serial $index: $e")
        }
    }

    override fun toString() = "UsbSerialLink($index)"
}
