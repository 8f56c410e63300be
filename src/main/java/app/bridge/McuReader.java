/*
 * Runs one connect-and-read session on McuManager's serial port. It opens the port, stores its
 * streams in static McuManager fields (which McuWriter writes to) and tells the reconnector it
 * connected. If opening fails, it closes the port, clears the packet queue and wakes any waiter on
 * it. After a one-second pause and a liveness check, it posts ConnectedNotifier. It then polls the
 * input, splits what it reads into frames with manager.joint, parses each frame as a McuPacket and
 * dispatches it by command id. It ends on end-of-stream or any exception and then reports the lost
 * connection.
 */
package app.bridge;

import com.peldevo.station.mcu.AckNotifier;
import com.peldevo.station.mcu.VersionNotifier;
import com.peldevo.station.mcu.OperateModeNotifier;
import com.peldevo.station.mcu.SbusDataNotifier;
import com.peldevo.station.mcu.ActiveStateNotifier;
import com.peldevo.station.mcu.HeartBeatNotifier;
import com.peldevo.station.mcu.NackNotifier;
import com.peldevo.station.mcu.SbusConfigNotifier;
import com.peldevo.station.mcu.CalibrateStateNotifier;
import com.peldevo.station.mcu.ConnectedNotifier;
import com.peldevo.station.mcu.McuManager;
import com.peldevo.station.mcu.McuOtaHelper;
import com.peldevo.station.mcu.McuPacket;
import com.peldevo.station.mcu.ShutdownNotifier;

import java.util.List;

public final class McuReader implements Runnable {
    public final McuManager manager;

    public McuReader(McuManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        try {
            // Any exception while opening the port or taking its streams lands in the catch below,
            // which ends this attempt without entering the read loop.
            McuManager.openPort(manager);

            McuManager.inputStream = manager.serialPort.getInputStream();
            McuManager.outputStream = manager.serialPort.getOutputStream();

            McuManager.logger.d("serial connected");

            manager.reconnector.onConnected();
        }
        catch (Exception e) {
            if (manager.serialPort != null) {
                manager.serialPort.close();
                manager.serialPort = null;
            }

            // The failure is reported to the reconnector only while McuManager.online is set.
            if (McuManager.online) {
                McuManager.logger.w("serial " + McuManager.DEVICE_PATH + "," + McuManager.BAUDRATE + "connect failed");
                McuManager.logger.w(e.getMessage());

                manager.reconnector.onConnectFailed();
            }

            // Pending packets are dropped, and a thread waiting on the queue monitor, such as
            // McuWriter, is woken so it can recheck its loop condition.
            synchronized (McuManager.packetQueue) {
                McuManager.packetQueue.clear();
                McuManager.packetQueue.notify();
            }

            return;
        }

        try {
            // If the connection is no longer alive after the 1 s pause, this method returns. That
            // return still runs the finally block below, so onLoseConnect is reported if online is
            // set.
            Thread.sleep(1000);
            if (!manager.isConnectionAlive()) {
                return;
            }

            McuManager.handler.post(new ConnectedNotifier(this));

            byte[] buffer = new byte[1024];

            while (true) {
                // The stream is read only once bytes are available. The 10 ms sleep before the
                // read lets more of a burst arrive, so one read of up to 1024 bytes holds more of
                // it.
                if (McuManager.inputStream.available() > 0) {
                    Thread.sleep(10);
                    int bytesLength = McuManager.inputStream.read(buffer);
                    // End of stream closes the port and breaks out of the loop, after which the
                    // finally block reports the lost connection.
                    if (bytesLength == -1) {
                        if (manager.serialPort != null) {
                            manager.serialPort.close();
                            manager.serialPort = null;
                        }

                        break;
                    }
                    else if (bytesLength == 0) {
                        continue;
                    }

                    if (McuManager.isShowLog) {
                        // Each byte becomes three characters (two hex digits and a space), so
                        // bytesLength * 3 is the exact length.
                        StringBuilder builder = new StringBuilder(bytesLength * 3);
                        for (int i = 0; i < bytesLength; i += 1) {
                            builder.append(String.format("%02X ", buffer[i]));
                        }
                        McuManager.logger.d("read: " + builder.toString());
                    }

                    // manager.joint.parse turns this read into a list of byte arrays, each parsed
                    // as one packet; a null or empty list leaves nothing to dispatch.
                    List<byte[]> stream = manager.joint.parse(buffer, bytesLength);
                    if (stream == null || stream.size() == 0) {
                        continue;
                    }

                    for (byte[] bytes : stream) {
                        McuPacket packet = McuPacket.parse(bytes);
                        // Frames that McuPacket.parse returns as null are skipped without a NACK.
                        if (packet != null) {
                            if (McuManager.isShowLog) {
                                McuManager.logger.d("receive mcu packet: " + packet);
                            }

                            // Most ids post a notifier to McuManager.handler. OTA signals and
                            // submissions, the shutdown ACK and NACK replies run directly on this
                            // reader thread.
                            switch (packet.getCmdId()) {
                                case 256:
                                    McuManager.handler.post(new SbusDataNotifier(this, packet));
                                    break;
                                case 640:
                                    McuManager.handler.post(new SbusConfigNotifier(this, packet));
                                    break;
                                case 768:
                                    McuManager.handler.post(new CalibrateStateNotifier(this, packet));
                                    break;
                                // The ACK is signalled to a running OTA on this thread before the
                                // ack notifier is queued.
                                case 65330:
                                    McuOtaHelper.signalAck();
                                    McuManager.handler.post(new AckNotifier(this));
                                    break;
                                case 1074:
                                    McuManager.handler.post(new VersionNotifier(this, packet));
                                    break;
                                case 1152:
                                    McuManager.handler.post(new OperateModeNotifier(this, packet));
                                    break;
                                case 3634:
                                    McuManager.handler.post(new ActiveStateNotifier(this, packet));
                                    break;
                                case 3890:
                                    McuManager.handler.post(new HeartBeatNotifier(this, packet));
                                    break;
                                // A NACK cancels a running OTA.
                                case 61234:
                                    McuOtaHelper.signalCancel();
                                    McuManager.handler.post(new NackNotifier(this, packet));
                                    break;
                                case 306:
                                    manager.writePacket(McuPacket.createWriteACKPacket());

                                    // The reader thread sleeps 1 s after writing the ACK, so no
                                    // input is read before ShutdownNotifier is posted.
                                    Thread.sleep(1000);

                                    McuManager.handler.post(new ShutdownNotifier(this));
                                    break;
                                case 3378:
                                    McuOtaHelper.submitDataRequest(packet.getOtaDataRequest());
                                    break;
                                case 2610:
                                    McuOtaHelper.submitResult(packet.getOtaResult());
                                    break;
                                case 1330:
                                    // known cmd, nothing to do and no NACK
                                    break;
                                default:
                                    // Any id not listed above is answered with a NACK.
                                    manager.writePacket(McuPacket.createWriteNACKPacket("unknown cmd"));
                                    break;
                            }
                        }
                    }
                }
                else {
                    // When nothing is available, the loop polls again every 10 ms.
                    Thread.sleep(10);
                }
            }
        }
        catch (Exception e) {
            // Any exception, including an interrupt during one of the sleeps, ends the session
            // here.
            McuManager.logger.w("serial exception");
            McuManager.logger.w(e.getMessage());
        }
        finally {
            // Runs on every exit from the read phase: the early return, the end-of-stream break
            // and any exception.
            if (McuManager.online) {
                manager.reconnector.onLoseConnect();
                McuManager.logger.w("serial lose connect");
            }
        }
    }
}
