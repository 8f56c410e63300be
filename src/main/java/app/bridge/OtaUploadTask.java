/*
 * Drives the MCU side of an upgrade by waiting on helper.lock and reacting to the fields it
 * guards: cancelled, result and resultOk, requestPending with dataRequest, and ackReceived. Each
 * pass checks them in that fixed order. A change to them wakes the loop only if the lock is
 * notified; otherwise it is seen after the current wait ends. Start, progress and success notices
 * go to McuOtaHelper.handler while a listener is still held, and every exit passes through
 * helper.reset before any failure is reported.
 */
package app.bridge;

import com.peldevo.station.mcu.McuOtaHelper;
import com.peldevo.station.mcu.McuPacket;
import com.peldevo.station.mcu.OtaProgressNotifier;
import com.peldevo.station.mcu.OtaStartNotifier;
import com.peldevo.station.mcu.OtaSuccessNotifier;
import com.peldevo.station.mcu.entity.OtaDataRequest;
import com.peldevo.station.mcu.entity.OtaDataResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The MCU upgrade worker: reads the image, sends 6706 (size and the sum of its bytes), then answers each
 * {addr,len} request from the MCU with 7474 until the MCU reports its result (2610). Ends on a NACK, or
 * when the MCU is silent for TIMEOUT_MS. helper.offset holds the image size, the divisor of the progress.
 */
public final class OtaUploadTask implements Runnable {
    /**
     * The longest single wait on helper.lock before a silent MCU counts as a timeout.
     */
    private static final long TIMEOUT_MS = 10000;
    public final McuOtaHelper helper;
    public final InputStream stream;

    public OtaUploadTask(McuOtaHelper helper, InputStream stream) {
        this.helper = helper;
        this.stream = stream;
    }

    @Override
    public void run() {
        String failure = null;
        try {
            byte[] firmware = readAll(stream);
            int checksum = 0;
            // Sum of unsigned byte values in an int; for example, bytes 0xFF and 0x01 give 256,
            // not 0.
            for (byte b : firmware) checksum += b & 0xFF;
            helper.firmware = firmware;
            helper.total = firmware.length;
            helper.offset = firmware.length;
            // If writePacket returns false, the task ends before any start notice, and the finally
            // block still resets and reports.
            if (!helper.manager.writePacket(McuPacket.createWriteOTAStartPacket(firmware.length, checksum), true)) {
                failure = "mcu is not connected";
                return;
            }
            post(new OtaStartNotifier(this));
            // The whole exchange holds helper.lock, and wait releases it so other threads can
            // update the shared fields.
            synchronized (helper.lock) {
                while (true) {
                    if (helper.cancelled) {
                        failure = "mcu ota cancelled";
                        return;
                    }
                    // A result is checked before a pending request, so a final report ends the
                    // upload even if a request arrived with it.
                    if (helper.result != null) {
                        if (helper.resultOk) post(new OtaSuccessNotifier(this));
                        else failure = "mcu ota failed: " + helper.result.ota;
                        return;
                    }
                    if (helper.requestPending) {
                        helper.requestPending = false;
                        OtaDataRequest request = helper.dataRequest;
                        // Rejects ranges outside the image. For example, with a 1000-byte image,
                        // addr 990 and len 20 end at 1010 and fail.
                        if (request.addr < 0 || request.len < 0 || request.addr + request.len > firmware.length) {
                            failure = "mcu ota bad request: " + request;
                            return;
                        }
                        int[] data = new int[request.len];
                        // Bytes are widened to 0..255 ints for OtaDataResponse.
                        for (int i = 0; i < request.len; i++) data[i] = firmware[request.addr + i] & 0xFF;
                        helper.manager.writePacket(McuPacket.createWriteOTADataPacket(new OtaDataResponse(request.addr, request.len, data)), true);
                        // Progress is the end offset of the served chunk, to be read against
                        // helper.offset.
                        post(new OtaProgressNotifier(this, request.addr + request.len));
                        continue;
                    }
                    // An ack only consumes the flag and rechecks the others, which starts a fresh
                    // timeout window.
                    if (helper.ackReceived) {
                        helper.ackReceived = false;
                        continue;
                    }
                    long start = System.currentTimeMillis();
                    helper.lock.wait(TIMEOUT_MS);
                    // Only a full wait with nothing new counts as a timeout. An early wake loops
                    // again with a new window.
                    if (System.currentTimeMillis() - start >= TIMEOUT_MS && !helper.requestPending && helper.result == null && !helper.cancelled && !helper.ackReceived) {
                        failure = "mcu ota timeout";
                        return;
                    }
                }
            }
        } catch (IOException | InterruptedException e) {
            failure = "mcu ota error: " + e.getMessage();
        } finally {
            helper.reset();
            if (failure != null) helper.notifyFailure(failure);
        }
    }

    private void post(Runnable notifier) {
        // Notices are dropped once the listener reference is cleared or its referent is gone.
        if (helper.listenerRef != null && helper.listenerRef.get() != null) McuOtaHelper.handler.post(notifier);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads until read returns 0 or -1, and the try-with-resources closes the caller's
            // stream.
            for (int n; (n = input.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
