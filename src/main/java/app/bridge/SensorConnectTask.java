/*
 * Connects a SensorDevice and turns its byte stream into main-thread notifications. Type 1 uses
 * TCP and type 2 a serial port, and both put their streams in SensorDevice's static fields. After
 * a 1 s pause and a liveness check, the task reads in a loop and hands each chunk to the device's
 * joint to split it into whole packets. For each recognised cmd id it posts a notifier to
 * mainHandler. The reconnector hears of success, connect failure or lost connection. Failure logs
 * and reconnector failure calls happen only while SensorDevice.online is set.
 */
package app.bridge;

import com.peldevo.station.chuanyun.CalibrateNotifier;
import com.peldevo.station.chuanyun.ConnectedNotifier;
import com.peldevo.station.chuanyun.DevicePacket;
import com.peldevo.station.chuanyun.DisconnectNotifier;
import com.peldevo.station.chuanyun.InfraredConfigNotifier;
import com.peldevo.station.chuanyun.PairResponseNotifier;
import com.peldevo.station.chuanyun.HotswRfConfigNotifier;
import com.peldevo.station.chuanyun.RfConfigNotifier;
import com.peldevo.station.chuanyun.SbusConfigNotifier;
import com.peldevo.station.chuanyun.SbusDataNotifier;
import com.peldevo.station.chuanyun.SbusNotifier;
import com.peldevo.station.chuanyun.SensorDevice;
import com.peldevo.station.chuanyun.StatusNotifier;
import com.peldevo.station.chuanyun.VersionNotifier;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

/**
 * SensorDevice 的连接任务 Runnable。
 *
 * 流程：物理连接建立 → 主循环读字节 → 拼包 → 按 cmd_id 投递到主线程 Handler。
 */
public final class SensorConnectTask implements Runnable {
    public final SensorDevice device;

    public SensorConnectTask(SensorDevice device) {
        this.device = device;
    }

    @Override
    public final void run() {
        // 物理连接建立
        try {
            if (device.deviceType == 1) {
                SensorDevice.socket = new Socket();
                // The connect waits at most 3000 ms; a timeout throws into the catch below.
                SensorDevice.socket.connect(
                    new InetSocketAddress(SensorDevice.ip, SensorDevice.port),
                    3000
                );
                // A socket read that gets no data for 3000 ms throws and ends the read phase
                // through the outer catch and finally.
                SensorDevice.socket.setSoTimeout(3000);
                SensorDevice.inputStream = SensorDevice.socket.getInputStream();
                SensorDevice.outputStream = SensorDevice.socket.getOutputStream();
                SensorDevice.logger.d("socket connected");
            } else if (device.deviceType == 2) {
                SensorDevice.openSerialPort(device);
                SensorDevice.inputStream = device.serialPort.getInputStream();
                SensorDevice.outputStream = device.serialPort.getOutputStream();
                SensorDevice.logger.d("serial connected");
            }
            device.reconnector.onConnected();
        } catch (Exception e) {
            // The return below skips the read phase, so no DisconnectNotifier is posted for a
            // connection that never came up.
            device.closeConnection();
            // While offline, a failed connect is silent and the reconnector is not called.
            if (SensorDevice.online) {
                if (device.deviceType == 1) {
                    SensorDevice.logger.w("socket connect failed");
                    SensorDevice.logger.w(e.getMessage());
                } else if (device.deviceType == 2) {
                    SensorDevice.logger.w("serial connect failed");
                    SensorDevice.logger.w(e.getMessage());
                }
                device.reconnector.onConnectFailed();
            }
            return;
        }

        try {
            // If the connection is not alive after this pause, nothing is read and only the
            // finally block's disconnect notice is posted.
            Thread.sleep(1000L);

            // 主循环：读字节流，拼包，按 cmd_id 投递
            if (device.isConnectionAlive()) {
                SensorDevice.mainHandler.post(new ConnectedNotifier(this));
                // Called after ConnectedNotifier is queued, while this thread is about to start
                // reading the replies.
                device.readStatus();

                // The buffer is reused on every read; only its first bytesRead bytes are valid,
                // which is why parse and the hex dump take that length.
                byte[] recvBuffer = new byte[1024];

                while (true) {
                    int bytesRead = SensorDevice.inputStream.read(recvBuffer);
                    // -1 marks end of stream; this is the only exit that reaches closeConnection
                    // below.
                    if (bytesRead == -1) break;
                    if (bytesRead <= 0) continue;

                    if (SensorDevice.isShowLog) {
                        StringBuilder hex = new StringBuilder(bytesRead * 3);
                        for (int i = 0; i < bytesRead; i++) {
                            // For example, bytes 0x0A and 0xFF log as "0A FF ".
                            hex.append(String.format("%02X ", recvBuffer[i]));
                        }
                        SensorDevice.logger.d("read: " + hex.toString());
                    }

                    // 拼包：返回 List<byte[]>，每个元素是一个完整数据包
                    List<byte[]> packets = device.joint.parse(recvBuffer, bytesRead);
                    if (packets != null && packets.size() != 0) {
                        for (byte[] packetBytes : packets) {
                            DevicePacket packet = DevicePacket.parse(packetBytes);
                            // Packets that DevicePacket.parse rejects with null are skipped.
                            if (packet == null) continue;

                            if (SensorDevice.isShowLog) {
                                SensorDevice.logger.d("receive device packet: " + packet);
                            }

                            // 按 cmd_id 直接投递
                            int cmdId = packet.getCmdId();
                            // Cmd ids not listed here are dropped without a log.
                            switch (cmdId) {
                                case 0x64: // 100: StatusNotifier
                                    // Each notifier runs later on mainHandler's thread and gets
                                    // this task and the packet.
                                    SensorDevice.mainHandler.post(new StatusNotifier(this, packet));
                                    break;
                                case 0x69: // 105: CalibrateNotifier
                                    SensorDevice.mainHandler.post(new CalibrateNotifier(this, packet));
                                    break;
                                case 0x66: // 102: PairResponseNotifier
                                    SensorDevice.mainHandler.post(new PairResponseNotifier(this, packet));
                                    break;
                                case 0x67: // 103: SbusNotifier
                                    SensorDevice.mainHandler.post(new SbusNotifier(this, packet));
                                    break;
                                case 0xC8: // 200: SbusConfigNotifier
                                    SensorDevice.mainHandler.post(new SbusConfigNotifier(this, packet));
                                    break;
                                case 0xC9: // 201: SbusDataNotifier
                                    SensorDevice.mainHandler.post(new SbusDataNotifier(this, packet));
                                    break;
                                case 0x201: // 513: InfraredConfigNotifier
                                    SensorDevice.mainHandler.post(new InfraredConfigNotifier(this, packet));
                                    break;
                                case 0x6F: // 111: VersionNotifier
                                    SensorDevice.mainHandler.post(new VersionNotifier(this, packet));
                                    break;
                                case 0x6D: // 109: RfConfigNotifier
                                    SensorDevice.mainHandler.post(new RfConfigNotifier(this, packet));
                                    break;
                                case 0x6E: // 110: HotswRfConfigNotifier
                                    SensorDevice.mainHandler.post(new HotswRfConfigNotifier(this, packet));
                                    break;
                            }
                        }
                    }
                }

                device.closeConnection();
            }
        } catch (Exception e) {
            // An exception from the sleep, a read or parsing ends the read phase; here it is only
            // logged, and the finally block then reports the disconnect.
            if (device.deviceType == 1) {
                SensorDevice.logger.w("socket exception");
                SensorDevice.logger.w(e.getMessage());
            } else if (device.deviceType == 2) {
                SensorDevice.logger.w("serial exception");
                SensorDevice.logger.w(e.getMessage());
            }
        } finally {
            // Posted on every exit from the read phase, whether by end of stream, exception or a
            // dead connection.
            SensorDevice.mainHandler.post(new DisconnectNotifier(this));
            if (SensorDevice.online) {
                // The reconnector hears of the loss only while the device is online.
                device.reconnector.onLoseConnect();
                if (device.deviceType == 1) {
                    SensorDevice.logger.w("socket lose connect");
                } else if (device.deviceType == 2) {
                    SensorDevice.logger.w("serial lose connect");
                }
            }
        }
    }
}
