// Stand-in for the G640-T / G8-T tracking camera (a device) at the far end of com.galsatro.camera_track over TCP
// (NettyUdpClient's TCP pipeline, TCPProtocolManager + TCPTrackProtocol). A TCP server on 127.0.0.1 taking the
// app's frames: 0x90 0xEB <total length> <cmd> ... <sum> (photo 0x93, record 0x94, video mode 0x9B, zoom 0x70/0x71,
// queries 0x72, 0xA1 wrapping a thermal 0xAA frame (palette, gain), 18-byte tracking frames 0x82/0x83/0x80/0x81),
// 0x91 <length> 0xC1 <gimbal 0xAA packet> <sum> and the 17-byte laser frames (any whose last byte is not the low
// byte of the sum of the others is dropped). It keeps the state these set and
// answers as 0x91 <len> 0xFF|0xAA <cmd> <value...> <sum>; while the laser is on it pushes the distance (0x90 frames),
// and it pushes the gimbal's angles (0x90 frames) all the time.
package standin.track;

import java.io.*;
import java.net.*;

public class TrackCameraDevice {
    private ServerSocket server;
    private volatile OutputStream out;
    // state
    private int photoCount, videoMode, visibleZoom = 10, thermalZoom = 10, palette, gain = 3, gimbalMode;
    private boolean recording, tracking, laserOn;
    private long recordStart;
    private final int[] trackBox = new int[4]; // x, y, w, h in the app's 1920x1080 frame
    private float laserDistance, gimbalYawSpeed, gimbalPitchSpeed, gimbalYaw, gimbalPitch;

    /** Listens on 127.0.0.1:port (the app's port is 2000) and serves one app connection at a time. */
    public void start(int port) throws IOException {
        server = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
        Thread t = new Thread(() -> {
            while (!server.isClosed()) {
                try (Socket s = server.accept()) {
                    out = s.getOutputStream();
                    read(new DataInputStream(new BufferedInputStream(s.getInputStream())));
                } catch (IOException ignored) {
                }
            }
        }, "track-standin");
        t.setDaemon(true);
        t.start();
        Thread laser = new Thread(() -> {
            while (!server.isClosed()) {
                try { Thread.sleep(250); } catch (InterruptedException e) { return; }
                if (isLaserOn()) { // distance in decimetres, low byte first, at bytes 16-17
                    int dm = Math.round(getLaserDistance() * 10);
                    byte[] f = new byte[19];
                    f[0] = (byte) 0x90; f[1] = (byte) 0xEB; f[2] = 19; f[13] = 4; f[14] = 3;
                    f[16] = (byte) dm; f[17] = (byte) (dm >> 8);
                    f[18] = sum(f, 18);
                    send(f);
                }
                send(gimbalAttitude());
            }
        }, "track-standin-laser");
        laser.setDaemon(true);
        laser.start();
    }

    public void stop() throws IOException { if (server != null) server.close(); }

    public synchronized void setLaserDistance(float metres) { laserDistance = metres; }
    public synchronized float getLaserDistance() { return laserDistance; }
    /** The gimbal's angles in degrees, yaw from the nose (right positive), pitch (down negative). */
    public synchronized void setGimbalAttitude(float yaw, float pitch) { gimbalYaw = yaw; gimbalPitch = pitch; }
    public synchronized int getPhotoCount() { return photoCount; }
    public synchronized boolean isRecording() { return recording; }
    /** 0 visible, 1 thermal, 2 visible with thermal inset, 3 thermal with visible inset. */
    public synchronized int getVideoMode() { return videoMode; }
    /** Zoom in tenths (10 = 1x). */
    public synchronized int getVisibleZoom() { return visibleZoom; }
    public synchronized int getThermalZoom() { return thermalZoom; }
    /** Palette code of the thermal core: 0 white hot, 1 black hot, 2 rainbow, 4 iron red, 5 rainbow 1, 13 ice fire. */
    public synchronized int getPalette() { return palette; }
    /** 0 high, 1 low, 3 auto. */
    public synchronized int getGainMode() { return gain; }
    public synchronized boolean isTracking() { return tracking; }
    public synchronized int[] getTrackBox() { return trackBox.clone(); }
    public synchronized boolean isLaserOn() { return laserOn; }
    /** Last gimbal command: mode (1 speed, 2 angle, 3 recentre), pitch and yaw. */
    public synchronized float[] getGimbal() { return new float[]{gimbalMode, gimbalPitchSpeed, gimbalYawSpeed}; }

    private void read(DataInputStream in) throws IOException {
        while (true) {
            int b = in.readUnsignedByte();
            byte[] f;
            if (b == 0x90) {
                if (in.readUnsignedByte() != 0xEB) continue;
                int len = in.readUnsignedByte();
                if (len < 4) continue;
                f = new byte[len];
                f[0] = (byte) 0x90; f[1] = (byte) 0xEB; f[2] = (byte) len;
                in.readFully(f, 3, len - 3);
            } else if (b == 0x91) {
                int len = in.readUnsignedByte();
                if (len < 3) continue;
                f = new byte[len];
                f[0] = (byte) 0x91; f[1] = (byte) len;
                in.readFully(f, 2, len - 2);
            } else continue;
            if (sum(f, f.length - 1) == f[f.length - 1]) handle(f); // like the device, frames with a wrong sum are dropped
        }
    }

    private synchronized void handle(byte[] f) {
        int v = f.length > 4 ? f[4] & 0xFF : 0;
        if (f[0] == (byte) 0x91) {
            if ((f[2] & 0xFF) == 0xC1 && f[3] == (byte) 0xAA && f.length >= 39) { // gimbal packet: 11-byte head, payload LE
                gimbalMode = f[3 + 11 + 14];
                gimbalPitchSpeed = (short) ((f[3 + 26] & 0xFF) | f[3 + 27] << 8) / 100f;
                gimbalYawSpeed = (short) ((f[3 + 30] & 0xFF) | f[3 + 31] << 8) / 100f;
            } else if ((f[2] & 0xFF) == 0xC1 && f.length == 17) laserOn = f[13] == 2;
            return;
        }
        int cmd = f[3] & 0xFF;
        switch (cmd) {
            case 0x93 -> { photoCount++; reply(0xAA, cmd, 0); }
            case 0x94 -> { recording = v == 1; recordStart = System.currentTimeMillis(); reply(0xAA, cmd, 0); }
            case 0x9B -> { videoMode = v; reply(0xAA, cmd, 0); }
            case 0x70, 0x71 -> { // 0x1B/0x2B in, 0x1C/0x2C out by the step (tenths), 0x1D/0x2D set
                boolean thermal = cmd == 0x70;
                int value = (f[5] & 0xFF) | (f[6] & 0xFF) << 8, z = thermal ? thermalZoom : visibleZoom;
                z = switch (v & 0x0F) { case 0x0B -> z + value; case 0x0C -> z - value; default -> value; };
                z = Math.max(10, Math.min(80, z));
                if (thermal) thermalZoom = z; else visibleZoom = z;
                reply(0xFF, thermal ? 0x1A : 0x1B, z, z >> 8);
            }
            case 0x72 -> {
                switch (v) {
                    case 0x1A -> reply(0xFF, v, thermalZoom, thermalZoom >> 8);
                    case 0x1B -> reply(0xFF, v, visibleZoom, visibleZoom >> 8);
                    case 0x1C -> reply(0xFF, v, videoMode);
                    case 0x1D -> { int s = recording ? 1 + (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0; reply(0xFF, v, s, s >> 8); }
                    case 0x1E -> reply(0xFF, v, 1); // SD card mounted
                }
            }
            case 0xA1 -> {
                if (f.length == 14 && f[4] == (byte) 0xAA && f[7] == 0x42) { palette = f[9]; reply(0xAA, cmd, 0); }
                else if (f.length == 14 && f[4] == (byte) 0xAA && f[6] == 0x07) gain = f[9];
            }
            default -> {
                if (f.length != 18) return;
                int x = (f[13] & 0xFF) | (f[14] & 0xFF) << 8, y = (f[15] & 0xFF) | (f[16] & 0xFF) << 8;
                switch (f[12] & 0xFF) {
                    case 0x82 -> { trackBox[0] = x; trackBox[1] = y; }
                    case 0x83 -> { trackBox[2] = (short) x; trackBox[3] = (short) y; }
                    case 0x80 -> { tracking = true; reply(0xAA, 0x80, 2); }
                    case 0x81 -> { tracking = false; reply(0xAA, 0x81, 1); }
                }
            }
        }
    }

    private void reply(int type, int cmd, int... values) {
        byte[] f = new byte[5 + values.length];
        f[0] = (byte) 0x91; f[1] = (byte) f.length; f[2] = (byte) type; f[3] = (byte) cmd;
        for (int i = 0; i < values.length; i++) f[4 + i] = (byte) values[i];
        f[f.length - 1] = sum(f, f.length - 1);
        send(f);
    }

    private void send(byte[] f) {
        OutputStream o = out;
        if (o == null) return;
        try {
            synchronized (this) { o.write(f); o.flush(); }
            Thread.sleep(20); // one frame per read on the app's side
        } catch (IOException | InterruptedException ignored) {
        }
    }

    /** 0x90 frame marked 1 0 at bytes 13-14: yaw, roll, pitch in hundredths of a degree, low byte first, from byte 25. */
    private synchronized byte[] gimbalAttitude() {
        byte[] f = new byte[32];
        f[0] = (byte) 0x90; f[1] = (byte) 0xEB; f[2] = 32; f[13] = 1;
        int y = Math.round(gimbalYaw * 100), p = Math.round(gimbalPitch * 100);
        f[25] = (byte) y; f[26] = (byte) (y >> 8); f[29] = (byte) p; f[30] = (byte) (p >> 8);
        f[31] = sum(f, 31);
        return f;
    }

    private static byte sum(byte[] f, int n) {
        int s = 0;
        for (int i = 0; i < n; i++) s += f[i] & 0xFF;
        return (byte) s;
    }
}
