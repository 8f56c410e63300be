/*
 * Delegate callbacks other than connect run on the reader thread, not the caller's. openConnection
 * and closeConnection lock the instance, while sendData locks only the output stream. A reader is
 * tied to the input stream it started with, so a reader left from an earlier open stops at its
 * next loop check and does not clear the newer connection's flag.
 */
package com.galbedex.fpvlibrary.serial;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * A serial device opened as a file: openConnection sets the line (stty raw, baud rate), opens it and starts a
 * thread that hands every chunk read to the delegate.
 */
public class SerialPortConnection {

    public interface Delegate {
        void received(byte[] bytes, int size);

        void connect();
    }

    public static Builder newBuilder(String path, int baudrate) {
        return new Builder(path, baudrate);
    }

    public static class Builder {
        private final String path;
        private final int baudrate;

        Builder(String path, int baudrate) {
            this.path = path;
            this.baudrate = baudrate;
        }

        /** Open flags of the device (O_* bits); a Java file stream opens it read/write and cannot take them. */
        public Builder flags(int flags) {
            // The value is ignored, and the builder is returned for chaining.
            return this;
        }

        public SerialPortConnection build() {
            return new SerialPortConnection(path, baudrate);
        }
    }

    private final String path;
    private final int baudrate;
    private volatile Delegate delegate;
    private volatile FileInputStream input;
    private volatile FileOutputStream output;
    /**
     * Set after both streams open; cleared by close, by a write error, or by the current reader
     * ending.
     */
    private volatile boolean connection;

    private SerialPortConnection(String path, int baudrate) {
        this.path = path;
        this.baudrate = baudrate;
    }

    public Delegate getDelegate() {
        return delegate;
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    public boolean isConnection() {
        return connection;
    }

    public synchronized void openConnection() throws IOException {
        // A second open while connected does nothing.
        if (connection) return;
        try {
            // waitFor blocks until stty exits, so the line is set before the streams open; its
            // exit status is not checked.
            Runtime.getRuntime().exec(new String[]{"stty", "-F", path, String.valueOf(baudrate), "raw", "-echo"}).waitFor();
        } catch (Exception ignored) {
            // the line keeps its settings when stty is missing
        }
        final FileInputStream in = new FileInputStream(path);
        input = in;
        // If the write side fails, the read side opened just before is closed and cleared before
        // rethrowing.
        try {
            output = new FileOutputStream(path);
        } catch (IOException e) {
            in.close();
            input = null;
            throw e;
        }
        connection = true;
        Delegate d = delegate;
        // connect runs on the caller's thread before the reader starts, so no received call comes
        // before it.
        if (d != null) d.connect();
        Thread reader = new Thread(() -> {
            byte[] buffer = new byte[4096];
            try {
                int n;
                // Reads until end of stream or an error. The input == in check stops a reader
                // whose stream was replaced or cleared.
                while (input == in && (n = in.read(buffer)) >= 0) {
                    Delegate current = delegate;
                    // Each chunk gets its own clone of the reused 4096-byte buffer; only the first
                    // n bytes are valid.
                    if (n > 0 && current != null) current.received(buffer.clone(), n);
                }
            } catch (IOException ignored) {
                // closed
            }
            synchronized (SerialPortConnection.this) {
                // Only the reader of the current stream clears the flag, so an old reader ending
                // after a reopen leaves it set.
                if (input == in) connection = false;
            }
        }, "serial " + path);
        // Daemon, so a reader blocked in read does not keep the process alive.
        reader.setDaemon(true);
        reader.start();
    }

    public synchronized void closeConnection() throws IOException {
        connection = false;
        if (input != null) input.close();
        if (output != null) output.close();
        // Clearing input also makes the reader's next loop check fail.
        input = null;
        output = null;
    }

    public void sendData(byte[] data) {
        FileOutputStream out = output;
        if (out == null || data == null) return;
        try {
            // Locking the stream keeps concurrent sendData calls from interleaving their bytes.
            synchronized (out) {
                out.write(data);
            }
        } catch (IOException e) {
            // A write error only clears the flag; the streams stay open until closeConnection.
            connection = false;
        }
    }
}
