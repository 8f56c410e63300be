// Stand-in for the G48T-family gimbal camera (K40_T, K8, G48_T ...) at the far end of com.galsatro.g48t
// (NettyUdpClient / G48TBaseController, G48DownloadController, G48TPlaybackController). Control frames
// (0xFD, 1-byte length, receiver sys/comp, seq, sender sys/comp, 3-byte LE message id, payload, X25 CRC LE) are
// taken on 127.0.0.1:port; replies and status pushes (4 Hz) go to the address the app was last heard from.
// Download frames (same, with a 2-byte length) go to the app's download port, playback stream bytes to its playback
// port, both on the app's host. State is what the caller set and what the app sent: photo count, recording, zoom,
// thermal settings and temperatures, tracking box, detection, laser distance and target, gimbal attitude, SBUS and
// Nova port config, and the media files the caller added. Every command received is kept in a log.
package standin.g48t;

import java.io.IOException;
import java.net.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class G48TCameraDevice {
    // Command ids (acks are id | 0x10000, status pushes id | 0x20000).
    public static final int GIMBAL_CONTROL = 0x10, GIMBAL_SPEED = 0x17, GIMBAL_VERSION = 0x18, FC_DATA = 0x32,
            GIMBAL_STABILIZE = 0x33, THERMAL_SETTINGS = 0x100, THERMAL_ZOOM = 0x105, PALETTE = 0x106,
            BRIGHTNESS = 0x10B, CONTRAST = 0x10C, NOISE_REDUCTION = 0x10D, ENHANCEMENT = 0x10E, MEASURE_POINT = 0x10F,
            MEASURE_AREA = 0x110, GAIN_MODE = 0x123, TEMP_OSD = 0x125, THERMAL_MERGE = 0x127, SUPER_RESOLUTION = 0x180,
            VISIBLE_SETTINGS = 0x200, RECORD_RESOLUTION = 0x201, PHOTO_SIZE = 0x202, VISIBLE_MERGE = 0x212,
            CAMERA_MODE = 0x300, SHOOT_SETTING = 0x301, SHOOT_PHOTO = 0x302, TAKE_VIDEO = 0x303, ZOOM_RATE = 0x304,
            ZOOM = 0x306, PREVIEW_BITRATE = 0x308, PREVIEW_RESOLUTION = 0x30A, ENCODE = 0x30B, FORMAT_SD = 0x30D,
            SYNC_TIME = 0x30E, OSD = 0x314, CAMERA_VERSION = 0x317, PIP = 0x318, OBJECT_DETECT = 0x319,
            TARGET_GPS_REQUEST = 0x320, REGION_TRACK = 0x324, PCB_TEMP = 0x325, ENABLE_PLAYBACK = 0x32B,
            REFRESH_FILES = 0x32C, DELETE_FILE = 0x32D, DOWNLOAD_FILE = 0x32E, START_PLAYBACK = 0x32F,
            STOP_PLAYBACK = 0x330, PAUSE_PLAYBACK = 0x331, SEEK_PLAYBACK = 0x332, SET_PORT = 0x334,
            OSD_CONFIG = 0x335, DETECT_LABEL = 0x336, GET_PORT = 0x339, TARGET_GPS_ENABLE = 0x33B,
            SINGLE_LASER = 0x400, INTERVAL_LASER = 0x406, SBUS_RANGE = 0x500, SBUS_CONFIG = 0x501,
            SBUS_REQUEST = 0x502, SBUS_ENABLE = 0x503, SBUS_EXT_CONFIG = 0x504;
    private static final int ACK = 0x10000, STATUS = 0x20000, GIMBAL_STATUS = 0x20001, GIMBAL_ATTITUDE = 0x20002,
            SYSTEM_STATUS = 0x20003, THERMAL_STATUS = 0x20004, VISIBLE_STATUS = 0x20005, PLAY_STATUS = 0x20333;
    private static final long TICK_MS = 250;
    private static final int MAX_PACKET = 64000;

    /** A command as received: message id and payload. */
    public static final class Command {
        public final int id;
        public final byte[] payload;
        Command(int id, byte[] payload) { this.id = id; this.payload = payload; }
        public String toString() { return String.format("0x%x %s", id, Arrays.toString(payload)); }
    }

    /** A file on the SD card; a name ending ".mp4" is a video (as the app tells them apart), others images. */
    public static final class MediaFile {
        public final String path;
        public final int size, duration;
        public final long mtime;
        final byte[] thumbnail, content;
        MediaFile(String path, int size, long mtime, int duration, byte[] thumbnail, byte[] content) {
            this.path = path; this.size = size; this.mtime = mtime; this.duration = duration;
            this.thumbnail = thumbnail; this.content = content;
        }
        boolean video() { return path.toLowerCase(Locale.ROOT).endsWith(".mp4"); }
    }

    private record Out(SocketAddress to, byte[] data, boolean paced) {}

    private DatagramSocket socket;
    private ScheduledExecutorService timer;
    private SocketAddress app;
    private int seq, replyDelayMs = 10, packetGapMs = 3;
    private final List<Command> log = new ArrayList<>();
    private final Map<Integer, byte[]> lastPayload = new HashMap<>();
    private final Map<String, MediaFile> files = new LinkedHashMap<>();

    // camera
    private int cameraMode, photoMode, lapseTime = 5, burstCount = 3, photoCount, previewRes = 1, encode, videoMode = 5,
            bitrate = 3, photoSizeCode = 20, recordResCode = 0x26, sdStatus, sdTotal, sdRemaining;
    private boolean recording, lapsing, osd;
    private long recordStart, nextLapse;
    private int zoom = 10, maxZoom = 160, zoomStep = 10, zoomDir;
    // thermal
    private int thermalZoom = 1, palette = 1, gain = 1, brightness, contrast, noise, enhancement, thermalModel,
            pointX, pointY, areaW, areaH, areaX, areaY, measureMode;
    private boolean measureOn, tempOsd, noiseOn, superRes;
    private float tMax, tMin, tCenter, tPoint, tAvg, pcbTemp;
    private final int[] thermalMerge = {0, 8, 2}, visibleMerge = {0, 8, 2}; // enable, visible, thermal weight
    // tracking, detection, laser
    private boolean tracking, detecting, laserOn, targetGpsOn;
    private final int[] trackBox = new int[4];
    private byte[] detectModels = new byte[15];
    private float laserDistance;
    private double tLat = Double.NaN, tLon, tHeight, tAlt;
    // gimbal
    private float yaw, pitch;
    private int yawDir, pitchDir, yawSpeed = 150, pitchSpeed = 150;
    private boolean stabilize;
    private final int[] cameraVersion = new int[3], gimbalVersion = new int[6];
    // SBUS and Nova port config
    private boolean sbusOn;
    private int sbusMax = 1950, sbusMin = 1050, sbusExtZoom;
    private byte[] sbusChannels = new byte[8];
    private final String[] portIp = {"127.0.0.1", "127.0.0.1"}; // index 0 playback, 1 download
    private final int[] ports = new int[2];
    // media
    private boolean playbackMode, paused;
    private MediaFile playing;
    private long playPosMs;
    private int playSent;

    /**
     * Binds 127.0.0.1:port (0: any free port) and starts the status pushes; returns the bound port.
     * downloadPort and playbackPort are the app's own UDP ports on its host (6665 and 6660 in the app) until a
     * SET_PORT command changes them.
     */
    public synchronized int start(int port, int downloadPort, int playbackPort) throws IOException {
        ports[0] = playbackPort;
        ports[1] = downloadPort;
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        DatagramSocket s = socket;
        Thread reader = new Thread(() -> read(s), "g48t-standin-read");
        reader.setDaemon(true);
        reader.start();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "g48t-standin-tick");
            t.setDaemon(true);
            return t;
        });
        timer.scheduleAtFixedRate(this::tick, TICK_MS, TICK_MS, TimeUnit.MILLISECONDS);
        return socket.getLocalPort();
    }

    /** Stops the pushes and closes the socket: the app loses the camera. */
    public synchronized void stop() {
        if (timer != null) timer.shutdownNow();
        if (socket != null) socket.close();
        timer = null;
        socket = null;
    }

    // ---- caller-set state ----
    /** SD card: status as the camera reports it (0 normal, 1 abnormal, 2 low speed, 4 full, 5 format error, 3 none). */
    public synchronized void setSdCard(int status, int total, int remaining) { sdStatus = status; sdTotal = total; sdRemaining = remaining; }
    /** Temperatures in degrees C: area max/min/centre, the measure point, area average. */
    public synchronized void setTemperatures(float max, float min, float center, float point, float avg) { tMax = max; tMin = min; tCenter = center; tPoint = point; tAvg = avg; }
    /** Thermal module: 0 I_RAY, 1 WIN2, 2 HK (picks the palette codes the app sends). */
    public synchronized void setThermalModel(int model) { thermalModel = model; }
    /** Laser range in metres. */
    public synchronized void setLaserDistance(float metres) { laserDistance = metres; }
    /** The ranged target's position (reported when target GPS is on, or asked for). */
    public synchronized void setTarget(double lat, double lon, double height, double altitude) { tLat = lat; tLon = lon; tHeight = height; tAlt = altitude; }
    public synchronized void setPcbTemperature(float c) { pcbTemp = c; }
    public synchronized void setCameraVersion(int major, int sub, int patch) { cameraVersion[0] = major; cameraVersion[1] = sub; cameraVersion[2] = patch; }
    /** Hardware major, sub, patch, then software major, sub, patch. */
    public synchronized void setGimbalVersion(int... v) { System.arraycopy(v, 0, gimbalVersion, 0, 6); }
    /** Zoom in tenths (10 = 1x): the highest rate and one zoom-in/out step (a continuous zoom moves half a step per tick). */
    public synchronized void setZoomLimits(int max, int step) { maxZoom = max; zoomStep = step; }
    public synchronized void setAttitude(float yaw, float pitch) { this.yaw = yaw; this.pitch = pitch; }
    /** Delay before replies (a device's latency; the app stores its waiting emitter after sending). */
    public synchronized void setReplyDelay(int ms) { replyDelayMs = ms; }
    /** A file on the SD card: size as listed, mtime and duration in seconds; content may be null (not downloadable). */
    public synchronized void addFile(String path, int size, long mtime, int duration, byte[] thumbnail, byte[] content) {
        files.put(path, new MediaFile(path, size, mtime, duration, thumbnail, content));
    }

    // ---- state read by tests ----
    public synchronized int getPhotoCount() { return photoCount; }
    public synchronized boolean isRecording() { return recording; }
    public synchronized int getRecordSeconds() { return recording ? (int) ((System.currentTimeMillis() - recordStart) / 1000) : 0; }
    /** 0 photo, 1 video; photo mode 0 single, 1 burst, 2 time lapse. */
    public synchronized int getCameraMode() { return cameraMode; }
    public synchronized int getPhotoMode() { return photoMode; }
    public synchronized int getVideoMode() { return videoMode; }
    public synchronized int getZoom() { return zoom; }
    public synchronized int getThermalZoom() { return thermalZoom; }
    /** The palette code as sent (depends on the thermal module). */
    public synchronized int getPalette() { return palette; }
    public synchronized int getGainMode() { return gain; }
    public synchronized int[] getMeasurePoint() { return new int[]{pointX, pointY}; }
    /** Centre x, y, width, height in thermal pixels. */
    public synchronized int[] getMeasureArea() { return new int[]{areaX, areaY, areaW, areaH}; }
    public synchronized boolean isTemperatureOsd() { return tempOsd; }
    public synchronized boolean isTracking() { return tracking; }
    /** x, y, width, height in pixels as the app sent them. */
    public synchronized int[] getTrackBox() { return trackBox.clone(); }
    public synchronized boolean isDetecting() { return detecting; }
    public synchronized byte[] getDetectModels() { return detectModels.clone(); }
    public synchronized boolean isLaserOn() { return laserOn; }
    public synchronized boolean isTargetGpsOn() { return targetGpsOn; }
    public synchronized float getYaw() { return yaw; }
    public synchronized float getPitch() { return pitch; }
    public synchronized boolean isStabilize() { return stabilize; }
    public synchronized boolean isOsd() { return osd; }
    public synchronized boolean isSbusEnabled() { return sbusOn; }
    public synchronized int[] getSbusRange() { return new int[]{sbusMax, sbusMin}; }
    public synchronized byte[] getSbusChannels() { return sbusChannels.clone(); }
    public synchronized int getSbusExtZoomChannel() { return sbusExtZoom; }
    /** Nova port config: type 0 playback, 1 download; "ip:port". */
    public synchronized String getPortConfig(int type) { return portIp[type] + ":" + ports[type]; }
    public synchronized boolean isPlaybackMode() { return playbackMode; }
    /** The file being played (null if none) and its position in ms. */
    public synchronized String getPlaying() { return playing == null ? null : playing.path; }
    public synchronized long getPlayPosition() { return playPosMs; }
    public synchronized List<String> files() { return new ArrayList<>(files.keySet()); }
    /** The last payload received for a command id (null if never). */
    public synchronized byte[] payload(int id) { return lastPayload.get(id); }
    public synchronized List<Command> log() { return new ArrayList<>(log); }
    public synchronized void clearLog() { log.clear(); }
    public synchronized List<Integer> ids() { List<Integer> r = new ArrayList<>(); for (Command c : log) r.add(c.id); return r; }

    /** Waits for a command with this id received after the call (or already logged after clearLog). */
    public synchronized Command await(int id, long timeoutMs) throws InterruptedException {
        long end = System.currentTimeMillis() + timeoutMs;
        for (int seen = 0; ; ) {
            for (; seen < log.size(); seen++) if (log.get(seen).id == id) return log.get(seen);
            long left = end - System.currentTimeMillis();
            if (left <= 0) return null;
            wait(left);
        }
    }

    // ---- link ----
    private void read(DatagramSocket s) {
        byte[] buf = new byte[65535];
        while (!s.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                return;
            }
            List<Out> out = new ArrayList<>();
            int delay;
            synchronized (this) {
                app = p.getSocketAddress();
                parse(buf, p.getLength(), out);
                delay = replyDelayMs;
            }
            if (!out.isEmpty()) pause(delay);
            send(out);
        }
    }

    private void send(List<Out> out) {
        for (Out o : out) {
            DatagramSocket s = socket;
            if (s == null) return;
            try {
                s.send(new DatagramPacket(o.data, o.data.length, o.to));
            } catch (IOException ignored) {
            }
            if (o.paced) pause(packetGapMs);
        }
    }

    private static void pause(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private void parse(byte[] b, int n, List<Out> out) {
        for (int i = 0; i + 12 <= n; ) {
            int len = b[i + 1] & 0xFF, end = i + 12 + len;
            if (b[i] != (byte) 0xFD || end > n || crc(b, i + 1, end - 2) != ((b[end - 2] & 0xFF) | (b[end - 1] & 0xFF) << 8)) {
                i++;
                continue;
            }
            int id = (b[i + 7] & 0xFF) | (b[i + 8] & 0xFF) << 8 | (b[i + 9] & 0xFF) << 16;
            byte[] p = Arrays.copyOfRange(b, i + 10, end - 2);
            log.add(new Command(id, p));
            lastPayload.put(id, p);
            notifyAll();
            List<Out> later = new ArrayList<>();
            int code = handle(id, p, out, later);
            if (code >= 0) out.add(control(id | ACK, le(2).putShort((short) code)));
            out.addAll(later);
            i = end;
        }
    }

    /** X.25 CRC-16 (init 0xFFFF) over b[from, to), as the app's CRCUtil. */
    static int crc(byte[] b, int from, int to) {
        int c = 0xFFFF;
        for (int i = from; i < to; i++) {
            int t = (b[i] ^ c) & 0xFF;
            t = (t ^ (t << 4)) & 0xFF;
            c = ((c >> 8) ^ (t << 8) ^ (t << 3) ^ (t >> 4)) & 0xFFFF;
        }
        return c;
    }

    /** A frame to the app: lenBytes 1 for the control channel, 2 for the download channel. */
    private byte[] frame(int id, byte[] p, int lenBytes) {
        int h = 9 + lenBytes;
        byte[] b = new byte[p.length + h + 2];
        b[0] = (byte) 0xFD;
        b[1] = (byte) p.length;
        if (lenBytes == 2) b[2] = (byte) (p.length >> 8);
        int k = 1 + lenBytes;
        b[k] = 1; // receiver: app, component 1
        b[k + 1] = 1;
        b[k + 2] = (byte) seq++;
        b[k + 3] = 4; // sender: camera, component 1
        b[k + 4] = 1;
        b[k + 5] = (byte) id;
        b[k + 6] = (byte) (id >> 8);
        b[k + 7] = (byte) (id >> 16);
        System.arraycopy(p, 0, b, h, p.length);
        int c = crc(b, 1, b.length - 2);
        b[b.length - 2] = (byte) c;
        b[b.length - 1] = (byte) (c >> 8);
        return b;
    }

    private Out control(int id, ByteBuffer p) { return new Out(app, frame(id, p.array(), 1), false); }

    private Out toAppPort(int type, byte[] data, boolean framed, int id) {
        InetAddress host = ((InetSocketAddress) app).getAddress();
        return new Out(new InetSocketAddress(host, ports[type]), framed ? frame(id, data, 2) : data, true);
    }

    private static ByteBuffer le(int n) { return ByteBuffer.allocate(n).order(ByteOrder.LITTLE_ENDIAN); }

    private static String text(byte[] p, int off, int len) {
        return new String(p, off, Math.max(0, Math.min(len, p.length - off)), StandardCharsets.UTF_8);
    }

    // ---- commands ----
    /** Applies a command; returns the code of a plain ack, or -1 when none goes (or the reply was added). */
    private int handle(int id, byte[] raw, List<Out> out, List<Out> later) {
        ByteBuffer in = ByteBuffer.wrap(Arrays.copyOf(raw, Math.max(raw.length, 64))).order(ByteOrder.LITTLE_ENDIAN);
        int b0 = in.get(0) & 0xFF, b1 = in.get(1) & 0xFF, b2 = in.get(2) & 0xFF;
        switch (id) {
            case SHOOT_PHOTO -> {
                if (b1 == 1) {
                    if (lapsing) later.add(shootStatus(4));
                    lapsing = false;
                } else if (sdStatus != 0) {
                    later.add(shootStatus(switch (sdStatus) { case 1 -> 9; case 2 -> 10; case 4 -> 8; case 5 -> 11; default -> 7; }));
                } else if (photoMode == 2) {
                    lapsing = true;
                    nextLapse = System.currentTimeMillis() + lapseTime * 1000L;
                    later.add(shootStatus(3));
                } else {
                    later.add(shootStatus(photoMode == 1 ? 2 : 1));
                    photoCount += photoMode == 1 ? burstCount : 1;
                    later.add(shootStatus(0));
                }
            }
            case TAKE_VIDEO -> {
                if (b1 == 1 && sdStatus != 0) return 1;
                if (b1 == 1 && !recording) recordStart = System.currentTimeMillis();
                recording = b1 == 1;
                later.add(recordStatus());
            }
            case CAMERA_MODE -> { cameraMode = b0; photoMode = 0; }
            case SHOOT_SETTING -> {
                cameraMode = 0;
                photoMode = b0;
                if (b0 == 1) burstCount = b1;
                if (b0 == 2) lapseTime = b2;
            }
            case ZOOM -> {
                zoomDir = b0 == 0 ? 1 : b0 == 1 ? -1 : 0;
                if (b0 == 3 || b0 == 4) zoom = clampZoom(zoom + (b0 == 3 ? zoomStep : -zoomStep));
                later.add(visibleStatus());
            }
            case ZOOM_RATE -> { in.get(); zoom = clampZoom(in.getShort() & 0xFFFF); later.add(visibleStatus()); }
            case THERMAL_ZOOM -> thermalZoom = b0;
            case PALETTE -> palette = b0;
            case GAIN_MODE -> gain = b0;
            case BRIGHTNESS -> brightness = b0;
            case CONTRAST -> contrast = b0;
            case NOISE_REDUCTION -> { noiseOn = b0 == 1; noise = b1; }
            case ENHANCEMENT -> enhancement = b0;
            case SUPER_RESOLUTION -> superRes = b0 == 1;
            case THERMAL_MERGE -> { thermalMerge[0] = b0; thermalMerge[1] = b1; thermalMerge[2] = b2; }
            case VISIBLE_MERGE -> { visibleMerge[0] = b0; visibleMerge[1] = b1; visibleMerge[2] = b2; }
            case MEASURE_POINT -> { pointX = in.getShort() & 0xFFFF; pointY = in.getShort() & 0xFFFF; measureOn = true; measureMode = 0; }
            case MEASURE_AREA -> {
                areaW = in.getShort() & 0xFFFF; areaH = in.getShort() & 0xFFFF;
                areaX = in.getShort() & 0xFFFF; areaY = in.getShort() & 0xFFFF;
                measureOn = true;
                measureMode = 1;
            }
            case TEMP_OSD -> tempOsd = b0 == 1;
            case PIP -> videoMode = b0;
            case PREVIEW_RESOLUTION -> previewRes = b0;
            case PREVIEW_BITRATE -> bitrate = b0;
            case ENCODE -> encode = b0;
            case RECORD_RESOLUTION -> recordResCode = b1;
            case PHOTO_SIZE -> photoSizeCode = b1;
            case OSD -> osd = b0 == 1;
            case SYNC_TIME, REFRESH_FILES -> { }
            case FORMAT_SD -> { files.clear(); later.add(control(FORMAT_SD | STATUS, le(3).put((byte) 0).putShort((short) 100))); }
            case OBJECT_DETECT -> { detecting = b0 == 1; detectModels = Arrays.copyOfRange(raw, 2, Math.max(2, raw.length)); }
            case REGION_TRACK -> {
                tracking = b0 == 1;
                in.get();
                if (tracking) for (int k = 0; k < 4; k++) trackBox[k] = in.getShort();
            }
            case GIMBAL_CONTROL -> {
                yawDir = b1;
                pitchDir = b2;
                if (b0 == 0x10 || b0 == 0x20) { yaw = 0; pitch = b0 == 0x20 ? -90 : 0; yawDir = pitchDir = 0; }
            }
            case GIMBAL_SPEED -> { pitchSpeed = b0; yawSpeed = b1; }
            case GIMBAL_STABILIZE -> stabilize = b0 == 1;
            case INTERVAL_LASER -> { laserOn = b0 == 1; if (laserOn) later.add(laserStatus()); }
            case SINGLE_LASER -> { if (b0 == 1) later.add(laserStatus()); }
            case TARGET_GPS_ENABLE -> { targetGpsOn = b0 == 1; return -1; }
            case TARGET_GPS_REQUEST -> { if (!Double.isNaN(tLat)) later.add(targetStatus()); }
            case SBUS_ENABLE -> sbusOn = b0 == 1;
            case SBUS_RANGE -> { sbusMax = in.getShort() & 0xFFFF; sbusMin = in.getShort() & 0xFFFF; }
            case SBUS_CONFIG -> sbusChannels = Arrays.copyOf(raw, 8);
            case SBUS_EXT_CONFIG -> sbusExtZoom = b0;
            case SET_PORT -> {
                int type = b0 == 0 ? 0 : 1;
                portIp[type] = b1 + "." + b2 + "." + (in.get(3) & 0xFF) + "." + (in.get(4) & 0xFF);
                in.position(5);
                ports[type] = in.getShort() & 0xFFFF;
            }
            case ENABLE_PLAYBACK -> playbackMode = b0 == 1;
            case DELETE_FILE -> { return files.remove(text(raw, 1, b0)) != null ? 0 : 1; }
            case DOWNLOAD_FILE -> { return download(in, raw, later); }
            case START_PLAYBACK -> {
                MediaFile f = files.get(text(raw, 1, b0));
                if (f == null) return 1;
                if (f != playing || !paused) { playing = f; playPosMs = 0; playSent = 0; }
                paused = false;
            }
            case PAUSE_PLAYBACK -> paused = true;
            case SEEK_PLAYBACK -> {
                in.get();
                playPosMs = (in.getInt() & 0xFFFFFFFFL) * 1000;
                if (playing != null && playing.content != null && playing.duration > 0)
                    playSent = (int) Math.min(playing.content.length, playing.content.length * playPosMs / (playing.duration * 1000L));
            }
            case STOP_PLAYBACK -> { if (playing != null) later.add(playStatus(7)); playing = null; }
            // queries: their own replies, no plain ack
            case THERMAL_SETTINGS -> { out.add(thermalSettings()); return -1; }
            case VISIBLE_SETTINGS -> { out.add(visibleSettings()); return -1; }
            case CAMERA_VERSION -> {
                out.add(control(id | ACK, le(5).putShort((short) 0).put((byte) cameraVersion[0]).put((byte) cameraVersion[1]).put((byte) cameraVersion[2])));
                return -1;
            }
            case GIMBAL_VERSION -> {
                ByteBuffer p = le(8).putShort((short) 0);
                for (int v : gimbalVersion) p.put((byte) v);
                out.add(control(id | ACK, p));
                return -1;
            }
            case PCB_TEMP -> { out.add(control(id | ACK, le(3).putShort((short) 0).put((byte) Math.round(pcbTemp * 10)))); return -1; }
            case DETECT_LABEL -> {
                out.add(control(id | ACK, le(18).put((byte) (detecting ? 1 : 0)).put(Arrays.copyOf(detectModels, 17))));
                return -1;
            }
            case SBUS_REQUEST -> {
                ByteBuffer p = le(14).putShort((short) 0).putShort((short) sbusMax).putShort((short) sbusMin).put(sbusChannels, 0, 7);
                out.add(control(id | ACK, p.put((byte) ((sbusChannels[7] & 0x7F) << 1 | (sbusOn ? 1 : 0)))));
                return -1;
            }
            case OSD_CONFIG -> { out.add(control(id | ACK, le(31).put(30, (byte) (osd ? 1 : 0)))); return -1; }
            case GET_PORT -> {
                int type = raw.length > 0 && b0 == 0 ? 0 : 1;
                ByteBuffer p = le(6);
                for (String part : portIp[type].split("\\.")) p.put((byte) Integer.parseInt(part));
                out.add(control(id | ACK, p.putShort((short) ports[type])));
                return -1;
            }
            default -> { return -1; } // FC_DATA and anything unknown: logged only
        }
        return 0;
    }

    private int clampZoom(int z) { return Math.max(10, Math.min(maxZoom, z)); }

    /** DOWNLOAD_FILE: pathLen, type, packet size, first packet index, packet count, path. */
    private int download(ByteBuffer in, byte[] raw, List<Out> later) {
        int pathLen = in.get() & 0xFF, type = in.get() & 0xFF, size = in.getShort() & 0xFFFF;
        int first = Math.max(0, in.getInt()), count = in.get() & 0xFF;
        if (size == 0 || size > MAX_PACKET) size = MAX_PACKET;
        if (count == 0) count = 255;
        byte[] data;
        if (type == 1) data = fileListJson().getBytes(StandardCharsets.UTF_8);
        else if (type == 6) return 0;
        else {
            MediaFile f = files.get(text(raw, 9, pathLen));
            if (f == null) return 1;
            data = type == 3 ? f.thumbnail : type == 2 ? (f.content != null && !f.video() ? f.content : f.thumbnail) : f.content;
            if (data == null) return 1;
        }
        later.add(toAppPort(1, le(7).put((byte) 1).putInt(data.length).putShort((short) crc(data, 0, data.length)).array(), true, DOWNLOAD_FILE | ACK));
        for (int k = first; k < first + count && (long) k * size < data.length; k++) {
            int off = k * size, n = Math.min(size, data.length - off);
            ByteBuffer p = le(5 + n).put((byte) 2).putInt(k).put(data, off, n);
            later.add(toAppPort(1, p.array(), true, DOWNLOAD_FILE | ACK));
        }
        return 0;
    }

    private String fileListJson() {
        StringBuilder s = new StringBuilder("[");
        for (MediaFile f : files.values()) {
            if (s.length() > 1) s.append(',');
            String path = f.path.replace("\\", "\\\\").replace("\"", "\\\"");
            s.append("{\"path\":\"").append(path).append("\",\"filesize\":").append(f.size)
                    .append(",\"mtime\":").append(f.mtime).append(",\"duration\":").append(f.duration).append('}');
        }
        return s.append(']').toString();
    }

    // ---- status messages ----
    private Out shootStatus(int status) {
        return control(SHOOT_PHOTO | STATUS, le(3).put((byte) 0).put((byte) status).put((byte) (photoMode == 1 ? burstCount : 0)));
    }

    private Out recordStatus() {
        return control(TAKE_VIDEO | STATUS, le(4).put((byte) (cameraMode + 1)).put((byte) (recording ? 1 : 0)).putShort((short) getRecordSeconds()));
    }

    private Out visibleStatus() {
        return control(VISIBLE_STATUS, le(5).put((byte) (zoomDir != 0 ? 1 : 0)).putShort((short) 0).putShort((short) zoom));
    }

    private Out laserStatus() {
        return control(INTERVAL_LASER | STATUS, le(4).putShort((short) 0).putShort((short) Math.round(laserDistance * 10)));
    }

    private Out targetStatus() {
        return control(TARGET_GPS_REQUEST | STATUS, le(27).putShort((short) 0).put((byte) 1).putLong(System.currentTimeMillis())
                .putInt((int) Math.round(tLon * 1e7)).putInt((int) Math.round(tLat * 1e7))
                .putInt((int) Math.round(tHeight * 1e4)).putInt((int) Math.round(tAlt * 1e4)));
    }

    private Out playStatus(int status) {
        return control(PLAY_STATUS, le(10).put((byte) 0).put((byte) status).putInt(playing.duration).putInt((int) (playPosMs / 1000)));
    }

    private Out thermalSettings() {
        ByteBuffer p = le(23).putShort((short) 0).put((byte) palette)
                .put((byte) ((measureOn ? 0 : 1) | measureMode << 1 | thermalZoom << 3)).put((byte) 0).put((byte) gain)
                .put((byte) brightness).put((byte) contrast).put((byte) ((noiseOn ? 0x80 : 0) | noise & 0x7F))
                .put((byte) ((enhancement > 0 ? 0x80 : 0) | enhancement & 0x7F));
        p.position(21);
        return control(THERMAL_SETTINGS | ACK, p.put((byte) (superRes ? 1 : 0)).put((byte) (thermalMerge[2] << 4 | thermalMerge[1] & 0xF)));
    }

    private Out visibleSettings() {
        ByteBuffer p = le(21).putShort((short) 0).put((byte) photoSizeCode).put((byte) recordResCode);
        p.position(19);
        return control(VISIBLE_SETTINGS | ACK, p.put((byte) visibleMerge[0]).put((byte) (visibleMerge[2] << 4 | visibleMerge[1] & 0xF)));
    }

    private Out systemStatus() {
        return control(SYSTEM_STATUS, le(15).put((byte) cameraMode).put((byte) (previewRes == 2 ? 1 : 0)).put((byte) encode)
                .put((byte) videoMode).put((byte) bitrate).put((byte) photoMode).put((byte) lapseTime).put((byte) burstCount)
                .put((byte) sdStatus).putShort((short) sdTotal).putShort((short) sdRemaining).putShort((short) (sdTotal - sdRemaining)));
    }

    private Out thermalStatus() {
        ByteBuffer p = le(34);
        for (float t : new float[]{tMax, tMin, tCenter, tPoint, tAvg}) p.putShort((short) Math.round(t * 10));
        for (int k = 0; k < 3; k++) p.putShort((short) areaX).putShort((short) areaY);
        p.putShort((short) pointX).putShort((short) pointY);
        return control(THERMAL_STATUS, p.put(30, (byte) thermalModel));
    }

    private Out attitude(float yawRate, float pitchRate) {
        ByteBuffer p = le(18);
        for (float v : new float[]{yaw, 0, pitch, yaw, 0, pitch, yawRate, 0, pitchRate}) p.putShort((short) Math.round(v * 100));
        return control(GIMBAL_ATTITUDE, p);
    }

    private void tick() {
        List<Out> out = new ArrayList<>();
        synchronized (this) {
            if (app == null || socket == null) return;
            float dt = TICK_MS / 1000f;
            float yawRate = (yawDir == 2 ? 1 : yawDir == 1 ? -1 : 0) * yawSpeed / 10f;
            float pitchRate = (pitchDir == 1 ? 1 : pitchDir == 2 ? -1 : 0) * pitchSpeed / 10f;
            yaw += yawRate * dt;
            yaw = yaw > 180 ? yaw - 360 : yaw < -180 ? yaw + 360 : yaw;
            pitch = Math.max(-90, Math.min(90, pitch + pitchRate * dt));
            if (zoomDir != 0) zoom = clampZoom(zoom + zoomDir * Math.max(1, zoomStep / 2));
            if (lapsing && System.currentTimeMillis() >= nextLapse) {
                photoCount++;
                nextLapse += lapseTime * 1000L;
            }
            out.add(systemStatus());
            out.add(recordStatus());
            out.add(visibleStatus());
            out.add(thermalStatus());
            out.add(control(GIMBAL_STATUS, le(4).put(3, (byte) (stabilize ? 1 : 0))));
            out.add(attitude(yawRate, pitchRate));
            if (laserOn) out.add(laserStatus());
            if (laserOn && targetGpsOn && !Double.isNaN(tLat)) out.add(targetStatus());
            if (tracking) {
                ByteBuffer p = le(12);
                for (int v : trackBox) p.putShort((short) v);
                out.add(control(REGION_TRACK | STATUS, p.put(10, (byte) 0x10)));
            }
            if (playing != null && !paused) playTick(out);
        }
        send(out);
    }

    /** Advances playback one tick: the file's bytes up to the position go to the playback port, then a status. */
    private void playTick(List<Out> out) {
        long dur = playing.duration * 1000L;
        playPosMs = Math.min(dur, playPosMs + TICK_MS);
        byte[] c = playing.content;
        if (c != null) {
            int upTo = dur <= 0 ? c.length : (int) (c.length * playPosMs / dur);
            for (; playSent < upTo; ) {
                int n = Math.min(MAX_PACKET, upTo - playSent);
                out.add(toAppPort(0, Arrays.copyOfRange(c, playSent, playSent + n), false, 0));
                playSent += n;
            }
        }
        boolean end = playPosMs >= dur;
        out.add(playStatus(end ? 7 : 2));
        if (end) playing = null;
    }
}
