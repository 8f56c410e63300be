/*
 * Opens a USB serial link, sends bytes over it and hands each received chunk to every registered
 * parser. init must run first: it sets the UsbManager and registers the grant-action receiver that
 * connect relies on. connect picks the first detected driver and port. If permission is missing,
 * it asks for it and returns; the receiver calls connect again once access is granted. A
 * background read loop on Dispatchers.IO runs while the port is open, so disconnect ends it by
 * closing the port, and destroy also unregisters the receiver.
 */
package com.galsatro.drone.comminicate.protocol

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager
import android.os.Build
import android.util.Log

import com.galsatro.drone.comminicate.parse.IParser
import com.galsatro.drone.log.FlightLogManager
import com.hoho.android.usbserial.driver.UsbSerialDriver
import com.hoho.android.usbserial.driver.UsbSerialPort
import com.hoho.android.usbserial.driver.UsbSerialProber

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList

class USBClient(val baudRate: Int) : IProtocol {
    private val TAG = this::class.simpleName
    /**
     * The same action string builds both the receiver filter and the permission PendingIntent, so
     * the two must stay equal for the grant reply to arrive.
     */
    private val INTENT_ACTION_GRANT_USB = "com.galsatro.drone.GRANT_USB"
    private lateinit var usbManager: UsbManager
    private lateinit var context: Context
    /**
     * Parsers may be added or removed from the caller's thread while the IO read loop iterates,
     * and this list iterates over a snapshot.
     */
    private val parses = CopyOnWriteArrayList<IParser>()
    private var serialPort: UsbSerialPort? = null
    private lateinit var driver: UsbSerialDriver
    private var usbConnection: UsbDeviceConnection? = null
    private var job: Job? = null

    override fun init(context: Context?) {
        // With a null context nothing is set, so a later connect would throw on the uninitialized
        // usbManager.
        if (context == null) return
        this.context = context
        usbManager = context.getSystemService(Context.USB_SERVICE) as UsbManager
        val filter = IntentFilter(INTENT_ACTION_GRANT_USB)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(broadcastReceiver, filter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            context.registerReceiver(broadcastReceiver, filter)
        }
    }


    /**
     * Returns only the current permission state; a missing permission starts an asynchronous
     * request whose result comes back as the grant broadcast, and false is returned meanwhile.
     */
    private fun checkPermission(usbDevice: UsbDevice): Boolean {
        val usbPermission = usbManager.hasPermission(usbDevice)
        if (!usbPermission) {
            val mPermissionIntent = Intent(INTENT_ACTION_GRANT_USB).setPackage(context.packageName)
            // From Android S on, an explicit mutability flag is required, and it must be mutable
            // so the system can add the device and granted extras.
            val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0
            val mPendingIntent = PendingIntent.getBroadcast(context, 0, mPermissionIntent, flags)
            usbManager.requestPermission(usbDevice, mPendingIntent)
        }
        return usbPermission
    }

    /**
     * 打开当前可用的第一个设备
     */
    override fun connect() {
        val availableDrivers = UsbSerialProber.getDefaultProber().findAllDrivers(usbManager)
        if (availableDrivers.isEmpty()) {
            FlightLogManager.getInstance().appendILog("无可用的USB设备，无法通信")
            return
        }
        // Only the first driver and, below, its first port are used.
        driver = availableDrivers[0]
        val usbDevice = driver.device
        if (!checkPermission(usbDevice)) {
            FlightLogManager.getInstance().appendILog("设备未获取权限")
            return
        }
        serialPort = driver.ports[0]
        // openDevice can return null; then the port is never opened, and the read loop exits at
        // once.
        usbConnection = usbManager.openDevice(driver.device)
        usbConnection?.let {
            try {
                serialPort?.open(it)
                // 8 data bits, 1 stop bit, no parity.
                serialPort?.setParameters(
                    baudRate,
                    8,
                    1,
                    UsbSerialPort.PARITY_NONE
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        FlightLogManager.getInstance().appendILog("${serialPort?.device?.deviceName} USB设备开启状态 ${serialPort?.isOpen}")
        // 接收数据
        job = GlobalScope.launch(Dispatchers.IO) {
            // The loop runs until disconnect() closes the port or a read fails.
            while (serialPort?.isOpen == true) {
                val buffer = ByteArray(1024)
                try {
                    // Waits at most 20 ms, so a quiet line returns 0 and the loop re-checks isOpen
                    // soon after disconnect.
                    val readLength = serialPort?.read(buffer, 20) ?: 0
                    if (readLength > 0) {
                        val readBuffer = ByteArray(readLength)
                        // A 37-byte read yields a 37-byte array, so parsers never see leftover
                        // bytes past readLength.
                        System.arraycopy(buffer, 0, readBuffer, 0, readLength)
                        parses.forEach { it.parse(readBuffer) }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // An IOException ends the loop; other exceptions are printed and the read is
                    // retried.
                    if (e is IOException) break
                }
            }
            FlightLogManager.getInstance().appendILog("USB设备异常关闭")
        }
    }

    override fun setParse(parse: IParser) {
        // A parser already in the list is not added twice, so it receives each chunk once.
        if (parses.contains(parse)) return
        parses.add(parse)
    }

    override fun removeParse(parse: IParser) {
        parses.remove(parse)
    }

    override fun setOnDataStatusListener(dataStatusListener: IProtocol.DataStatusListener) {
    }

    override fun destroy() {
        disconnect()
        // The guard covers an init that returned early on a null context.
        if (::context.isInitialized) {
            try {
                context.unregisterReceiver(broadcastReceiver)
            } catch (e: IllegalArgumentException) {
                e.printStackTrace()
            }
        }
    }

    override fun disconnect() {
        try {
            serialPort?.close()
            FlightLogManager.getInstance().appendILog("请求关闭USB设备")
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // The read loop has no suspension point, so it stops when the closed port makes isOpen
        // false, not through cancel.
        job?.cancel()
    }

    override fun send(data: ByteArray) {
        try {
            // Waits up to 30 ms; failures are only printed and the data is dropped.
            serialPort?.write(data, 30)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun isConnected(): Boolean {
        return try {
            serialPort?.isOpen ?: false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    override fun toString(): String {
        return "$TAG 波特率：$baudRate"
    }


    private val broadcastReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            when {
                INTENT_ACTION_GRANT_USB == action -> synchronized(this) {
                    val usbDevice = intent.getParcelableExtra<UsbDevice>(UsbManager.EXTRA_DEVICE)
                    if (usbDevice != null) { //user choose YES for your previously popup window asking for grant permission for this usb device
                        // On a grant, connect runs again and now passes checkPermission.
                        if (intent.getBooleanExtra(UsbManager.EXTRA_PERMISSION_GRANTED, false)) {
                            Log.e("USBReceiver", "获取权限成功：${usbDevice.deviceName}")
                            connect()
                        } else { //user choose NO for your previously popup window asking for grant permission for this usb device
                            Log.e("USBReceiver", "获取权限失败：${usbDevice.deviceName}")
                        }
                    }
                }
                UsbManager.ACTION_USB_DEVICE_ATTACHED == action -> {
                    connect()
                }
                UsbManager.ACTION_USB_DEVICE_DETACHED == action -> {
                    disconnect()
                }
            }
        }
    }
}
