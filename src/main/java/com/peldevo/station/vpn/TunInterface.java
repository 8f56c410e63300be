/*
 * Gets a file descriptor for a TAP device and wraps it as Java streams for reading and writing
 * packets. open checks a system property; if it reports a tap device, it polls the interface list
 * for vpnName up to three times, and otherwise, or if none is found, it configures the device
 * through a su shell that stays open until close. The native getNativeFd then returns the fd,
 * which is put into a FileDescriptor by reflection and wrapped as a read channel and an output
 * stream. close undoes this in order: streams, native fd, shell. openUnRoot does creation, address
 * and MTU through native calls instead.
 */
package com.peldevo.station.vpn;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.Fly;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Collections;

public class TunInterface {
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL,"TunInterface", "normallogger");
    static {
        // Provides every native method below; if the library cannot be loaded, the class fails to
        // initialise.
        System.loadLibrary("cf");
    }

    public FileChannel inputStreamChannel;
    public FileOutputStream outputStream;
    /**
     * -1 means no device is open; close only releases streams and the fd when this is zero or
     * more.
     */
    public int fd = -1;
    /**
     * Non-null while the su shell started by open is alive; the log threads and close read it.
     */
    public Process process;
    public DataOutputStream shellStream;

    public final void startLogThreads() {
        Thread outputThread = new Thread(() -> {
            try {
                printOutput();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "TunVpnLogThread");

        Thread errThread = new Thread(() -> {
            try {
                printError();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, "TunVpnErrThread");

        outputThread.start();
        errThread.start();
    }

    /**
     * Streams are closed before the native fd they wrap, and fd is reset to -1, so calling close
     * again skips that part. When open found an existing tap device, process stays null and no
     * shell is exited.
     */
    public synchronized void close() throws IOException, InterruptedException {
        logger.d("start to close vpn");

        if (fd >= 0) {
            logger.d("start to close input and output stream");
            if (inputStreamChannel != null) {
                inputStreamChannel.close();
            }
            if (outputStream != null) {
                outputStream.close();
            }
            logger.d("succeed to close input and output stream");
            logger.d("start to close fd");
            close(fd);
            fd = -1;
            logger.d("succeed to close fd");
        }

        if (process != null) {
            runCommand("exit");
            shellStream.close();
            process.waitFor();
            process = null;
        }

        logger.d("succeed to close vpn");
    }

    public FileChannel getInputStreamChannel() {
        return inputStreamChannel;
    }

    public FileOutputStream getOutputStream() {
        return outputStream;
    }

    /**
     * A negative result means failure; open turns it into an IOException.
     */
    private native int getNativeFd(int index,String vpnName);

    public synchronized int open(int index,String vpnName, String ipAddress, String subnetMask, String gateway, int mtu) throws IOException, InterruptedException {
        logger.d("start to open vpn");

        boolean hasTap = false;
        try {
            // The comparison ignores case, and any failure reading the property aborts open as a
            // RuntimeException.
            hasTap = "has".equalsIgnoreCase(Fly.getProp("persist.board.hastap"));
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (hasTap) {
            logger.d("system props hastap is true, try to find "+vpnName);
            // At most three passes. Each miss logs the tries left (2, 1, 0) and sleeps 3 s only if
            // another try remains, so a missing interface costs about 6 s before the su path runs.
            int tryTime = 3;
            retry:
            while(tryTime-- > 0) {
                try {
                    ArrayList<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
                    for (NetworkInterface intf : interfaces) {
                        if (vpnName.equals(intf.getName())) {
                            logger.d(vpnName + " is available");
                            hasTap = true;
                            break retry;
                        }
                    }
                } catch (SocketException e) {
                    e.printStackTrace();
                }

                logger.d(vpnName + " is not available, retry: "+tryTime);

                if (tryTime > 0) {
                    Thread.sleep(3000);
                }

                // Reached only on a miss, so using up the tries leaves hasTap false and sends
                // control to the su setup below.
                hasTap = false;
            }
        }

        if(!hasTap) {
            logger.d("system props hastap is false or "+vpnName+" is unavailable, run su commands");
            process = Runtime.getRuntime().exec("su");
            shellStream = new DataOutputStream(process.getOutputStream());

            startLogThreads();

            // runCommand does not check exit codes, so a failing step, for example an existing
            // symlink, appears only in the error log and setup continues.
            runCommand("mkdir -p /dev/net");
            runCommand("chmod 666 /dev/net");
            runCommand("ln -s /dev/tun /dev/net/tun");
            runCommand("ip tuntap add dev " + vpnName + " mode tap");
            runCommand("ip addr add " + ipAddress + "/24 dev " + vpnName);
            StringBuilder builder = new StringBuilder("ifconfig " + vpnName + " broadcast ");
            try {
                InetAddress inetAddress = InetAddress.getByName(ipAddress);
                byte[] octets = inetAddress.getAddress();
                octets[3] = (byte) 255;
                InetAddress broadcastAddress = InetAddress.getByAddress(octets);
                builder.append(broadcastAddress.getHostAddress());
            } catch (UnknownHostException e) {
                throw new RuntimeException("Invalid IP address", e);
            }

            runCommand(builder.toString());
            runCommand("ip link set dev " + vpnName + " mtu " + mtu);
            runCommand("ip link set dev " + vpnName + " up");
            // A default route through the device is added only when a non-empty gateway is given.
            if (gateway != null && !gateway.isEmpty()) {
                runCommand("ip route add default via " + gateway + " dev " + vpnName);
            }
            runCommand("ip rule add from all lookup main");
            runCommand("chmod 666 /dev/tun");
            runCommand("chmod 666 /dev/net/tun");

            logger.d("run su commands finish");
        }else{
            logger.d("system props hastap is true, use tun device directly");
        }

        logger.d("start to get fd");
        // Called on both paths once the device exists; the shell from the su path is left running
        // here.
        fd = getNativeFd(index,vpnName);
        logger.d("succeed to get fd: " + fd);
        if (fd < 0) {
            throw new IOException("Could not get TUN device file descriptor: " + "/dev/tun");
        }

        logger.d("start to get input and output stream");
        FileDescriptor fileDescriptor = new FileDescriptor();
        try {
            // FileDescriptor has no public way to set a raw fd, so the setInt$ method found on
            // Android is called by reflection; any failure is logged and rethrown as a
            // RuntimeException.
            Method setIntMethod = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
            setIntMethod.setAccessible(true);
            setIntMethod.invoke(fileDescriptor, fd);
        } catch (Exception e) {
            logger.e(e.getMessage());
            throw new RuntimeException(e);
        }
        // The channel and the stream share one FileDescriptor, so closing either affects the same
        // fd that close later passes to the native close.
        inputStreamChannel = new FileInputStream(fileDescriptor).getChannel();
        outputStream = new FileOutputStream(fileDescriptor);
        logger.d("succeed to get input and output stream");

        return fd;
    }

    /**
     * Uses native calls that return a negative value on failure, then a local su shell used only
     * to bring the link up. That shell exits at once and is not stored in the field, so no log
     * threads run and close has no shell to stop.
     */
    public void openUnRoot(String vpnName, String ipAddress, int mtu) throws IOException, InterruptedException {
        // 创建 TUN 设备
        fd = createTunDevice(vpnName);
        if (fd < 0) {
            throw new IOException("Could not create TUN device");
        }

        // 设置 IP 地址
        if (setIpAddress(vpnName, ipAddress) < 0) {
            throw new IOException("Could not set IP address");
        }

        // 设置 MTU
        if (setMtu(vpnName, mtu) < 0) {
            throw new IOException("Could not set MTU");
        }

        // 以 root 权限执行 shell 命令
        Process process = Runtime.getRuntime().exec("su");
        DataOutputStream os = new DataOutputStream(process.getOutputStream());

        // 启动接口
        os.writeBytes("ip link set " + vpnName + " up\n");
        os.flush();

        os.writeBytes("exit\n");
        os.flush();
        process.waitFor();

        FileDescriptor fileDescriptor = new FileDescriptor();
        try {
            Method setIntMethod = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);
            setIntMethod.setAccessible(true);
            setIntMethod.invoke(fileDescriptor, fd);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        inputStreamChannel = new FileInputStream(fileDescriptor).getChannel();
        outputStream = new FileOutputStream(fileDescriptor);
    }

    /**
     * Reads the field process, so it is valid only after open has started its su shell.
     */
    public void printError() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            logger.e("Error: " + line);
        }
    }

    public void printOutput() throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        String line;
        while ((line = reader.readLine()) != null) {
            logger.d("Output: " + line);
        }
    }

    /**
     * Needs shellStream from open's su path; each line is followed by a 100 ms pause, and errors
     * are rethrown unchanged through sneakyThrow.
     */
    public final void runCommand(String command) {
        try {
            shellStream.writeBytes(command + "\n");
            shellStream.flush();
            Thread.sleep(100);
        } catch (IOException  | InterruptedException e) {
            throw sneakyThrow(e);
        }
    }

    private native void close(int fd);

    private native int createTunDevice(String deviceName);

    private native int setIpAddress(String deviceName, String ipAddress);

    private native int setMtu(String deviceName, int mtu);

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
