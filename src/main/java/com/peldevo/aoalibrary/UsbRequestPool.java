/*
 * Reads one USB endpoint asynchronously with eight UsbRequest objects kept queued at once, each
 * paired with its own direct buffer. The constructor links each request to its buffer through
 * client data. startTransfers queues all eight and starts a single thread running
 * processCompletions. That thread copies each finished read into a new heap buffer, offers it to
 * the shared queue, records throughput and queues the same request again. The constructor must run
 * before startTransfers, and startTransfers should be called once, since each call starts another
 * completion thread.
 */
package com.peldevo.aoalibrary;

import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbRequest;
import android.util.Log;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

public class UsbRequestPool {
    public final UsbDeviceConnection connection;
    public final BlockingQueue<ByteBuffer> queue;
    public final int bufferSize;
    /**
     * requests[i] and buffers[i] belong together by index; both arrays are fixed at eight entries,
     * matching the loops in the constructor and startTransfers.
     */
    public final UsbRequest[] requests;
    public final ByteBuffer[] buffers;
    public final PerformanceMonitor monitor;

    public UsbRequestPool(UsbDeviceConnection connection, UsbEndpoint endpoint,
                          BlockingQueue<ByteBuffer> queue, int bufferSize) {
        this.connection = connection;
        this.queue = queue;
        this.bufferSize = bufferSize;
        this.requests = new UsbRequest[8];
        this.buffers = new ByteBuffer[8];
        this.monitor = new PerformanceMonitor();

        for (int i = 0; i < 8; i++) {
            requests[i] = new UsbRequest();
            requests[i].initialize(connection, endpoint);
            buffers[i] = ByteBuffer.allocateDirect(bufferSize);
            // The client data is the only way processCompletions learns which buffer a completed
            // request filled.
            requests[i].setClientData(buffers[i]);
        }
    }

    /**
     * Runs on the thread started by startTransfers until the wait fails, for example after the
     * connection is closed, and then closes the requests. Each completed request is copied into
     * a new heap buffer sized to position(), so 512 bytes read gives a 512-byte buffer. The
     * request is then queued again.
     */
    public final void processCompletions() {
        while (true) {
            // Blocks until any request queued on this connection completes; a null return is the
            // signal to close every request and leave the thread.
            UsbRequest request = connection.requestWait();
            if (request != null) {
                ByteBuffer buffer = (ByteBuffer)request.getClientData();
                try {
                    ByteBuffer data = ByteBuffer.allocate(buffer.position());
                    // flip sets the limit to the bytes just read and the position to zero, so put
                    // copies exactly those bytes.
                    buffer.flip();
                    data.put(buffer);
                    data.flip();
                    // The copy keeps the queued data separate from the direct buffer that is
                    // reused for the next read. offer drops the data if a bounded queue is full.
                    queue.offer(data);
                    monitor.recordTransfer(data.remaining());
                } catch (Exception e) {
                    Log.e("UsbRequestPool", "Error processing request", e);
                }
                // Runs even when copying threw, so the request is always requeued and the pool
                // keeps eight reads in flight.
                buffer.clear();
                request.queue(buffer, bufferSize);
            } else {
                for (UsbRequest r : requests) {
                    r.close();
                }
                return;
            }
        }
    }

    public void startTransfers() {
        for (int i = 0; i < 8; i++) {
            UsbRequest request = requests[i];
            ByteBuffer buffer = buffers[i];
            buffer.clear();
            request.queue(buffer, bufferSize);
        }
        new Thread(this::processCompletions).start();
    }

    /**
     * Counts bytes and completions and logs a rate about once per second. Its fields are not
     * synchronized; here it is only called from the completion thread.
     */
    public static class PerformanceMonitor {
        public long lastTime = System.nanoTime();
        public long bytes = 0;
        public long requestCount = 0;

        public void recordTransfer(int size) {
            bytes += size;
            requestCount++;

            long now = System.nanoTime();
            // Reports only once more than one second has passed, then resets the counters.
            // Example: 12,500,000 bytes and 1,000 requests over 1.0 s give 12,500,000 × 8 /
            // 1,000,000 = 100 Mbps and 1,000 requests/s.
            if (now - lastTime > TimeUnit.SECONDS.toNanos(1)) {
                double duration = (now - lastTime) / 1_000_000_000.0;
                double mbps = bytes * 8.0 / 1_000_000.0 / duration;
                double requestsPerSecond = requestCount / duration;

                Log.d("UsbPerf", String.format("Throughput: %.2f Mbps, Requests/sec: %.2f",
                        mbps, requestsPerSecond));

                lastTime = now;
                bytes = 0;
                requestCount = 0;
            }
        }
    }
}
