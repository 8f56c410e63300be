package com.peldevo.aoalibrary;

import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;

public class UsbBulkTransferPool {
    public final UsbDeviceConnection connection;
    public final UsbEndpoint endpoint;
    public final BlockingQueue<ByteBuffer> queue;
    public final int bufferSize;

    /**
     * Any endpoint that is not bulk is rejected before a field is set, so no instance holds
     * another endpoint type.
     */
    public UsbBulkTransferPool(UsbDeviceConnection connection, UsbEndpoint endpoint,
                          BlockingQueue<ByteBuffer> queue, int bufferSize) {

        if (endpoint.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK) {
            throw new IllegalArgumentException("Endpoints are not of type BULK");
        }

        this.connection = connection;
        this.endpoint = endpoint;
        this.queue = queue;
        this.bufferSize = bufferSize;
    }

    /**
     * Starts one thread that loops until a read fails before its timeout. Each read gets a fresh heap
     * buffer, so buffers already queued are never overwritten.
     */
    public void startTransfers() {
        new Thread(() -> {
            while (true) {
                ByteBuffer buffer = ByteBuffer.allocate(bufferSize);
                long start = System.nanoTime();
                // Blocks for up to 1000 ms per call and returns the byte count, or a negative
                // value on failure.
                int transferred = connection.bulkTransfer(
                        endpoint,
                        buffer.array(),
                        bufferSize,
                        1000  // 1秒超时
                );

                // Timeouts (zero or negative) are dropped; a failure returned before the timeout
                // (closed connection or detached device) ends the thread. The limit marks the valid
                // bytes, and offer drops the buffer if a bounded queue is full.
                if (transferred > 0) {
                    buffer.limit(transferred);
                    queue.offer(buffer);
                } else if (transferred < 0 && (System.nanoTime() - start) / 1_000_000L < 1000) {
                    break;
                }
            }
        }).start();
    }
}
