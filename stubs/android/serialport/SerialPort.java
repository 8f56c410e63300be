// Stand-in for Android-SerialPort-API (android.serialport.SerialPort), whose termios setup is native: opens the
// tty path it is given for reading and writing (a pseudo-terminal pair can stand for the device); the baud rate
// is not applied (that needs termios), so the tty is used as it is configured.
package android.serialport;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPort {
    private final FileInputStream in;
    private final FileOutputStream out;

    private SerialPort(String path) throws IOException {
        in = new FileInputStream(path);
        out = new FileOutputStream(path);
    }

    public static Builder newBuilder(String path, int baudrate) {
        return new Builder(path);
    }

    public InputStream getInputStream() {
        return in;
    }

    public OutputStream getOutputStream() {
        return out;
    }

    public void close() {
        try {
            in.close();
        } catch (IOException ignored) {
        }
        try {
            out.close();
        } catch (IOException ignored) {
        }
    }

    public static final class Builder {
        private final String path;

        Builder(String path) {
            this.path = path;
        }

        public SerialPort build() throws IOException {
            return new SerialPort(path);
        }
    }
}
