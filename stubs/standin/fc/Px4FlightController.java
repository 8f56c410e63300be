// Stand-in for the flight controller (a PX4 autopilot, MAVLink 2) at the far end of the app's MAVLink data link
// (drone/comminicate/protocol/UDPClient, fc/mavlink/**, mission/WaypointMissionOperator). It listens on
// 127.0.0.1:port and talks to the app at the address it last heard from, or at 127.0.0.1:appPort until then.
// It holds a state given by the caller (position, home, battery, GPS, attitude, parameters) and changed by what the
// app sends: COMMAND_LONG (acked), PARAM_SET, the mission upload; it reports that state as HEARTBEAT (1 Hz) and
// telemetry (4 Hz). Moving to a target (takeoff, land, return, reposition, mission items) goes at the rates the
// caller sets, or at once when they are 0. Every message received is kept in a log that tests read.
// setAutopilot(3) makes it announce an ArduPilot autopilot instead (heartbeat only; the rest stays as above).
package standin.fc;

import com.ixbenex.MAVLinkPacket;
import com.ixbenex.Messages.MAVLinkMessage;
import com.ixbenex.Parser;
import com.ixbenex.common.*;
import com.ixbenex.minimal.msg_heartbeat;

import java.io.IOException;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Simulates a MAVLink vehicle over one loopback UDP socket, with every piece of mutable state
 * guarded by this object's monitor. start() opens the socket and starts two daemon threads. The
 * reader thread feeds each datagram byte by byte to the Parser, whose listener onMessage logs and
 * dispatches each message while the lock is still held; replies go out through send() at once. The
 * timer thread calls tick() every 250 ms: it advances motion with step(), then reports the state,
 * and every fourth tick also sends heartbeat and status. Setters and getters may be called at any
 * time; send() drops messages until start() has run and an app address is known.
 */
public class Px4FlightController {
    /**
     * Stamped on every outgoing message; forMe() accepts incoming messages whose target_system is
     * 0 (broadcast) or this SYSID.
     */
    public static final int SYSID = 1, COMPID = 1;
    /** PX4 main modes and AUTO sub modes (custom_mode = main << 16 | sub << 24). */
    public static final int MAIN_MANUAL = 1, MAIN_ALTCTL = 2, MAIN_POSCTL = 3, MAIN_AUTO = 4, MAIN_OFFBOARD = 6;
    /**
     * A sub mode reaches the heartbeat only while mainMode is AUTO. For example, AUTO with MISSION
     * gives custom_mode 4 << 16 | 4 << 24 = 0x04040000.
     */
    public static final int SUB_TAKEOFF = 2, SUB_LOITER = 3, SUB_MISSION = 4, SUB_RTL = 5, SUB_LAND = 6;
    /**
     * Metres per degree of latitude, used for flat-earth distances; longitude distances are also
     * scaled by the cosine of the latitude.
     */
    private static final double M_PER_DEG = 111320;
    /**
     * The timer period: telemetry goes at 4 Hz, slow() runs on every fourth tick for 1 Hz, and
     * step() advances by dt = 0.25 s.
     */
    private static final long TICK_MS = 250;

    private final int appPort;
    private final Parser parser = new Parser();
    private DatagramSocket socket;
    /**
     * Where send() delivers. Each received datagram replaces it with its sender's address, so
     * replies follow the app if its port changes.
     */
    private SocketAddress app;
    private ScheduledExecutorService timer;
    /**
     * seq is the outgoing packet counter, masked to 0..255 per packet. gcsSys and gcsComp come
     * from the last parsed message, even one meant for another system, and target() copies them
     * into replies.
     */
    private int seq, ticks, gcsSys, gcsComp;
    private final long bootMs = System.currentTimeMillis();

    private double lat, lon, homeLat, homeLon;
    private float alt, homeAlt; // alt: metres above home; homeAlt: AMSL
    /**
     * NaN means no target. In LOITER a NaN tLat means no reposition is pending; tAlt is shared by
     * takeoff and reposition.
     */
    private double tLat = Double.NaN, tLon = Double.NaN;
    /**
     * vn, ve and vd are metres per second north, east and down. step() clears them each tick, and
     * moveTo sets them only while moving at a finite rate. A current of -1 means not measured.
     */
    private float tAlt = Float.NaN, vRate, hRate, vn, ve, vd, roll, pitch, yaw, voltage, current = -1;
    private int remaining, fixType, satellites, eph = 65535, epv = 65535, vtolState;
    /**
     * 7 sets the gyro, accel and mag health bits.
     */
    private long sensors = 7, swVersion;
    private int autopilot = 12; // MAV_AUTOPILOT_PX4
    private boolean armed;
    /**
     * missionSeq -1 means no current mission item; mission() and MISSION_START turn it into 0.
     */
    private int mainMode = MAIN_POSCTL, subMode, missionSeq = -1;
    /**
     * Insertion order defines param_index, both in PARAM_VALUE replies and for PARAM_REQUEST_READ
     * by index. The type is stored as a float beside the value.
     */
    private final Map<String, float[]> params = new LinkedHashMap<>(); // id -> {value, type}
    private final Map<Integer, Integer> commandResults = new HashMap<>();
    /**
     * Keyed by mission_type; float-form uploads are converted, so only the int form is stored.
     */
    private final Map<Integer, List<msg_mission_item_int>> missions = new HashMap<>();
    /**
     * upItems is null whenever no upload is open; upload() ignores items then.
     */
    private int upType = -1, upCount;
    private List<msg_mission_item_int> upItems;
    /**
     * Holds every parsed message, including those addressed to other systems; it is guarded by the
     * same lock.
     */
    private final List<MAVLinkMessage> log = new ArrayList<>();

    /** appPort: the app's UDP port on 127.0.0.1 (0: send nothing until the app is heard). */
    public Px4FlightController(int appPort, double lat, double lon, float altAmsl, float voltage, int remaining) {
        this.appPort = appPort;
        // The start position becomes home, and alt starts at 0 above home.
        this.lat = homeLat = lat;
        this.lon = homeLon = lon;
        this.homeAlt = altAmsl;
        this.voltage = voltage;
        this.remaining = remaining;
        // The parser calls onMessage from inside mavlink_parse_char, which read() runs under the
        // lock, so handlers need no locking of their own.
        parser.setListener(this::onMessage);
    }

    /** Binds 127.0.0.1:port (0: any free port) and starts heartbeat and telemetry; returns the bound port. */
    public synchronized int start(int port) throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
        // Reset on every start; with appPort 0 nothing is sent until the first datagram arrives.
        app = appPort > 0 ? new InetSocketAddress(InetAddress.getLoopbackAddress(), appPort) : null;
        // The reader thread keeps its own socket reference, so a later stop() and start() leaves
        // the old thread to end on its own closed socket.
        DatagramSocket s = socket;
        Thread reader = new Thread(() -> read(s), "px4-standin-read");
        reader.setDaemon(true);
        reader.start();
        timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "px4-standin-tick");
            t.setDaemon(true);
            return t;
        });
        // The initial delay is 0, so the first tick runs at once; because ticks starts at 0, a
        // heartbeat goes out immediately.
        timer.scheduleAtFixedRate(this::tick, 0, TICK_MS, TimeUnit.MILLISECONDS);
        return socket.getLocalPort();
    }

    /** Stops sending and closes the socket: the app loses the heartbeat. */
    public synchronized void stop() {
        // Only the timer is stopped here. The reader thread ends when receive() throws on the
        // closed socket. seq and ticks carry over if start() is called again.
        if (timer != null) timer.shutdownNow();
        if (socket != null) socket.close();
        timer = null;
        socket = null;
    }

    private void read(DatagramSocket s) {
        // One buffer is reused for every datagram; this works because each datagram is parsed
        // completely before the next receive().
        byte[] buf = new byte[65535];
        while (!s.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                s.receive(p);
            } catch (IOException e) {
                return;
            }
            synchronized (this) {
                app = p.getSocketAddress();
                // Any complete messages in these bytes are dispatched synchronously here, while
                // the lock is held.
                for (int i = 0; i < p.getLength(); i++) parser.mavlink_parse_char(buf[i]);
            }
        }
    }

    /** Sends a message to the app as this vehicle (MAVLink 2). */
    public synchronized void send(MAVLinkMessage m) {
        // Messages are silently dropped before start(), after stop(), or while no app address is
        // known.
        if (socket == null || app == null) return;
        m.sysid = SYSID;
        m.compid = COMPID;
        m.isMavlink2 = true;
        MAVLinkPacket p = m.pack();
        // Takes the low 8 bits of the running counter, so 255 is followed by 0.
        p.seq = seq++ & 0xFF;
        byte[] b = p.encodePacket();
        try {
            // Send failures are ignored; the next tick simply tries again.
            socket.send(new DatagramPacket(b, b.length, app));
        } catch (IOException ignored) {
        }
    }

    // ---- caller-set state ----
    public synchronized void setPosition(double lat, double lon, float altAboveHome) { this.lat = lat; this.lon = lon; alt = altAboveHome; }
    public synchronized void setHome(double lat, double lon, float altAmsl) { homeLat = lat; homeLon = lon; homeAlt = altAmsl; }
    /** current in A (-1: not measured). */
    public synchronized void setBattery(float voltage, float current, int remaining) { this.voltage = voltage; this.current = current; this.remaining = remaining; }
    /** eph/epv as MAVLink sends them (dilution x 100, 65535 unknown). */
    public synchronized void setGps(int fixType, int satellites, int eph, int epv) { this.fixType = fixType; this.satellites = satellites; this.eph = eph; this.epv = epv; }
    /**
     * Radians: moveTo writes yaw with atan2, and tick() converts it with toDegrees.
     */
    public synchronized void setAttitude(float roll, float pitch, float yaw) { this.roll = roll; this.pitch = pitch; this.yaw = yaw; }
    /** Climb/descent and horizontal speeds in m/s; 0 moves to a target at once. */
    public synchronized void setRates(float vertical, float horizontal) { vRate = vertical; hRate = horizontal; }
    public synchronized void setArmed(boolean armed) { this.armed = armed; }
    /**
     * The sub mode is kept whatever the main mode, but it is only reported, and only affects
     * motion, while main is AUTO.
     */
    public synchronized void setMode(int main, int sub) { mainMode = main; subMode = sub; }
    /** MAV_VTOL_STATE: 3 multicopter, 4 fixed wing. */
    public synchronized void setVtolState(int state) { vtolState = state; }
    /** SYS_STATUS sensor health bits (gyro 1, accel 2, mag 4, ...). */
    public synchronized void setSensorHealth(long bits) { sensors = bits; }
    /** AUTOPILOT_VERSION flight_sw_version (major << 24 | minor << 16 | patch << 8 | type). */
    public synchronized void setFirmwareVersion(long v) { swVersion = v; }
    /** MAV_AUTOPILOT sent in the heartbeat: 12 PX4 (default), 3 ArduPilot. */
    public synchronized void setAutopilot(int type) { autopilot = type; }
    /** A parameter the vehicle holds (type 9 = REAL32, 6 = INT32). */
    public synchronized void setParam(String id, float value, int type) { params.put(id, new float[]{value, type}); }
    /** The MAV_RESULT sent for a command (default 0 ACCEPTED; a non-zero result changes no state). */
    public synchronized void setCommandResult(int command, int result) { commandResults.put(command, result); }

    // ---- getters ----
    public synchronized boolean isArmed() { return armed; }
    public synchronized int getMainMode() { return mainMode; }
    public synchronized int getSubMode() { return subMode; }
    public synchronized double getLat() { return lat; }
    public synchronized double getLon() { return lon; }
    public synchronized float getAltitude() { return alt; }
    /** {lat, lon, alt AMSL}. */
    public synchronized double[] getHome() { return new double[]{homeLat, homeLon, homeAlt}; }
    public synchronized int getVtolState() { return vtolState; }
    /**
     * Returns null for an id that is not held; a value stored as a float comes back unchanged
     * whatever its type.
     */
    public synchronized Float getParam(String id) { float[] p = params.get(id); return p == null ? null : p[0]; }
    public synchronized int getMissionSeq() { return missionSeq; }
    /** Stored items of a mission type (0 mission, 1 fence, 2 rally), in the int form. */
    public synchronized List<msg_mission_item_int> getMission(int type) { return new ArrayList<>(missions.getOrDefault(type, List.of())); }

    // ---- log ----
    public synchronized List<MAVLinkMessage> log() { return new ArrayList<>(log); }
    public synchronized void clearLog() { log.clear(); }
    public synchronized List<Integer> msgIds() { List<Integer> r = new ArrayList<>(); for (MAVLinkMessage m : log) r.add(m.msgid); return r; }
    /** COMMAND_LONG command ids in the order received. */
    public synchronized List<Integer> commands() {
        List<Integer> r = new ArrayList<>();
        for (MAVLinkMessage m : log) if (m instanceof msg_command_long) r.add(((msg_command_long) m).command);
        return r;
    }
    /** The last logged message with this id, waiting up to timeoutMs for one; null if none came. */
    @SuppressWarnings("unchecked")
    public <T extends MAVLinkMessage> T await(int msgid, long timeoutMs) throws InterruptedException {
        // Checks the log at least once, even when timeoutMs is 0. The lock is released while
        // sleeping in 20 ms polls, so the reader can keep logging. A match logged before this call
        // also counts; call clearLog() first to wait for a new one.
        long end = System.currentTimeMillis() + timeoutMs;
        do {
            synchronized (this) {
                for (int i = log.size() - 1; i >= 0; i--) if (log.get(i).msgid == msgid) return (T) log.get(i);
            }
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        return null;
    }

    // ---- receiving ----
    private void onMessage(MAVLinkMessage m) { // under the lock (read)
        // Messages are logged before the target filter, so tests see traffic meant for other
        // systems too.
        log.add(m);
        gcsSys = m.sysid;
        gcsComp = m.compid;
        if (!forMe(m)) return;
        if (m instanceof msg_command_long) command((msg_command_long) m);
        else if (m instanceof msg_param_set) {
            msg_param_set p = (msg_param_set) m;
            // param_id is a NUL-padded 16-byte field, so text() cuts it at the first zero byte.
            String id = text(p.param_id);
            params.put(id, new float[]{p.param_value, p.param_type});
            // Echoes the stored value as PARAM_VALUE. An id not held before is appended, which
            // raises param_count in every later reply.
            paramValue(id);
        } else if (m instanceof msg_param_request_read) {
            msg_param_request_read p = (msg_param_request_read) m;
            // A negative index reads by name; an index of 0 or more reads by insertion position.
            // An out-of-range index or unknown name gets no reply at all.
            String id = p.param_index < 0 ? text(p.param_id)
                    : p.param_index < params.size() ? new ArrayList<>(params.keySet()).get(p.param_index) : null;
            if (id != null && params.containsKey(id)) paramValue(id);
        } else if (m instanceof msg_mission_count) {
            msg_mission_count c = (msg_mission_count) m;
            // Opens an upload and replaces any unfinished one. nextUpload() then asks for item 0;
            // a count of 0 stores an empty list and acks at once.
            upType = c.mission_type;
            upCount = c.count;
            upItems = new ArrayList<>();
            nextUpload();
        } else if (m instanceof msg_mission_item_int) upload(((msg_mission_item_int) m).seq, (msg_mission_item_int) m);
        else if (m instanceof msg_mission_item) upload(((msg_mission_item) m).seq, toInt((msg_mission_item) m));
        else if (m instanceof msg_mission_request_list) {
            msg_mission_request_list r = (msg_mission_request_list) m;
            msg_mission_count c = new msg_mission_count();
            // An unknown mission type reports a count of 0.
            c.count = missions.getOrDefault((int) r.mission_type, List.of()).size();
            c.mission_type = r.mission_type;
            send(target(c));
        } else if (m instanceof msg_mission_request_int) download(((msg_mission_request_int) m).seq, ((msg_mission_request_int) m).mission_type, true);
        else if (m instanceof msg_mission_request) download(((msg_mission_request) m).seq, ((msg_mission_request) m).mission_type, false);
        else if (m instanceof msg_mission_clear_all) {
            int type = ((msg_mission_clear_all) m).mission_type;
            missions.remove(type);
            // Clearing the main mission (type 0) also clears the current item; fence and rally
            // clears leave it alone.
            if (type == 0) missionSeq = -1;
            missionAck(type, 0);
        } else if (m instanceof msg_mission_set_current) {
            missionSeq = ((msg_mission_set_current) m).seq;
            missionCurrent();
        }
    }

    private static boolean forMe(MAVLinkMessage m) {
        try {
            // Messages without a target_system field, such as a heartbeat, land in the catch below
            // and are accepted.
            int t = m.getClass().getField("target_system").getShort(m);
            return t == 0 || t == SYSID;
        } catch (ReflectiveOperationException e) {
            return true;
        }
    }

    private static String text(byte[] b) {
        // If all 16 bytes are non-zero there is no terminator, and the whole array becomes the id.
        int n = 0;
        while (n < b.length && b[n] != 0) n++;
        return new String(b, 0, n, StandardCharsets.UTF_8);
    }

    /** Fills target_system/target_component with the app's ids. */
    private <T extends MAVLinkMessage> T target(T m) {
        try {
            // Messages without these fields are sent unchanged.
            m.getClass().getField("target_system").setShort(m, (short) gcsSys);
            m.getClass().getField("target_component").setShort(m, (short) gcsComp);
        } catch (ReflectiveOperationException ignored) {
        }
        return m;
    }

    private void paramValue(String id) {
        float[] p = params.get(id);
        msg_param_value v = new msg_param_value();
        byte[] b = id.getBytes(StandardCharsets.UTF_8);
        // Copies at most 16 bytes of the id, since param_id holds 16.
        System.arraycopy(b, 0, v.param_id, 0, Math.min(16, b.length));
        v.param_value = p[0];
        v.param_type = (short) p[1];
        v.param_count = params.size();
        // The position in insertion order; a new id goes last.
        v.param_index = new ArrayList<>(params.keySet()).indexOf(id);
        send(v);
    }

    private void command(msg_command_long c) {
        // A result set by setCommandResult skips every state change below, yet the command is
        // still acked with that result.
        int result = commandResults.getOrDefault(c.command, 0);
        if (result == 0) {
            switch (c.command) {
                // Only exactly 1 arms; any other param1 disarms.
                case 400: armed = c.param1 == 1; break; // COMPONENT_ARM_DISARM
                case 22: { // NAV_TAKEOFF: param7, else the held MIS_TAKEOFF_ALT, else stay
                    Float held = getParam("MIS_TAKEOFF_ALT");
                    // tAlt is in metres above home. For example, param7 0 with MIS_TAKEOFF_ALT at
                    // 2.5 gives 2.5; with neither set it is the current alt, so the takeoff
                    // finishes on the next tick.
                    tAlt = c.param7 > 0 ? c.param7 : held != null ? held : alt;
                    setMode(MAIN_AUTO, SUB_TAKEOFF);
                    break;
                }
                // NAV_LAND (21) and NAV_RETURN_TO_LAUNCH (20) only switch mode; step() then flies
                // the descent.
                case 21: setMode(MAIN_AUTO, SUB_LAND); break;
                case 20: setMode(MAIN_AUTO, SUB_RTL); break;
                // DO_SET_MODE (176) acts only when bit 0 of param1 (custom mode) is set, for
                // example 1, 4, 4 for AUTO MISSION; otherwise it changes nothing but is still
                // acked as accepted. param3 is taken as the sub mode only for AUTO.
                case 176: if (((int) c.param1 & 1) != 0) setMode((int) c.param2, (int) c.param2 == MAIN_AUTO ? (int) c.param3 : 0); break;
                case 300: // MISSION_START: param1 first item, -1 keeps the current one
                    missionSeq = c.param1 >= 0 ? (int) c.param1 : Math.max(missionSeq, 0);
                    setMode(MAIN_AUTO, SUB_MISSION);
                    missionCurrent();
                    break;
                case 192: // DO_REPOSITION: lat, lon in param5/6, altitude (AMSL) in param7
                    tLat = c.param5;
                    tLon = c.param6;
                    // Converts AMSL to above home: with homeAlt 100 and param7 150, tAlt is 50. A
                    // NaN param7 holds the present height; param5 and param6 are used as given.
                    tAlt = Float.isNaN(c.param7) ? alt : c.param7 - homeAlt;
                    setMode(MAIN_AUTO, SUB_LOITER);
                    break;
                // DO_VTOL_TRANSITION (3000) takes param1 as the new VTOL state at once.
                case 3000: vtolState = (int) c.param1; break;
                // DO_SET_HOME (179): a param1 of 1 takes the present position with its AMSL
                // height, and anything else takes param5 to param7. alt is not rebased to the new
                // home.
                case 179: if (c.param1 == 1) setHome(lat, lon, homeAlt + alt); else setHome(c.param5, c.param6, c.param7); break;
                case 520: {
                    msg_autopilot_version v = new msg_autopilot_version();
                    // The capabilities request (520) is answered with AUTOPILOT_VERSION before the
                    // ack.
                    v.flight_sw_version = swVersion;
                    send(v);
                    break;
                }
                default:
            }
        }
        // Every command is acked, including unknown ones, which are accepted without effect.
        msg_command_ack a = new msg_command_ack();
        a.command = c.command;
        a.result = (short) result;
        send(target(a));
    }

    private void upload(int seq, msg_mission_item_int item) {
        if (upItems == null) return;
        // Only the next expected seq is appended. A duplicate or out-of-order item is ignored, but
        // the next expected item is asked for again; after items 0 and 1, a resent item 1 brings
        // another request for item 2.
        if (seq == upItems.size()) upItems.add(item);
        nextUpload();
    }

    private void nextUpload() {
        if (upItems.size() < upCount) {
            msg_mission_request_int r = new msg_mission_request_int();
            r.seq = upItems.size();
            r.mission_type = (short) upType;
            send(target(r));
            return;
        }
        // The upload is complete: it replaces the stored list of that type and is acked as
        // accepted. Nulling upItems closes the upload, so stray items afterwards are ignored.
        missions.put(upType, upItems);
        if (upType == 0) missionSeq = -1;
        missionAck(upType, 0);
        upItems = null;
    }

    private void download(int seq, int type, boolean asInt) {
        List<msg_mission_item_int> items = missions.getOrDefault(type, List.of());
        // A seq outside the stored list (an empty list included) gets a MISSION_ACK with an error
        // instead of an item.
        if (seq < 0 || seq >= items.size()) {
            missionAck(type, 13); // MAV_MISSION_INVALID_SEQUENCE
            return;
        }
        msg_mission_item_int i = items.get(seq);
        if (asInt) {
            msg_mission_item_int o = new msg_mission_item_int();
            o.param1 = i.param1; o.param2 = i.param2; o.param3 = i.param3; o.param4 = i.param4;
            o.x = i.x; o.y = i.y; o.z = i.z; o.seq = seq; o.command = i.command; o.frame = i.frame;
            o.current = i.current; o.autocontinue = i.autocontinue; o.mission_type = (short) type;
            send(target(o));
        } else {
            msg_mission_item o = new msg_mission_item();
            o.param1 = i.param1; o.param2 = i.param2; o.param3 = i.param3; o.param4 = i.param4;
            // Converts degrees × 1e7 back to degrees for the float message, with float precision.
            o.x = (float) (i.x / 1e7); o.y = (float) (i.y / 1e7); o.z = i.z; o.seq = seq; o.command = i.command;
            o.frame = i.frame; o.current = i.current; o.autocontinue = i.autocontinue; o.mission_type = (short) type;
            send(target(o));
        }
    }

    private static msg_mission_item_int toInt(msg_mission_item i) {
        msg_mission_item_int o = new msg_mission_item_int();
        o.param1 = i.param1; o.param2 = i.param2; o.param3 = i.param3; o.param4 = i.param4;
        // Float degrees become degrees × 1e7, rounded; for example, 47.3977419 becomes 473977419.
        o.x = (int) Math.round(i.x * 1e7); o.y = (int) Math.round(i.y * 1e7); o.z = i.z; o.seq = i.seq;
        o.command = i.command; o.frame = i.frame; o.current = i.current; o.autocontinue = i.autocontinue;
        o.mission_type = i.mission_type;
        return o;
    }

    private void missionAck(int type, int result) {
        msg_mission_ack a = new msg_mission_ack();
        a.type = (short) result;
        a.mission_type = (short) type;
        send(target(a));
    }

    private void missionCurrent() {
        msg_mission_current c = new msg_mission_current();
        // A missionSeq of -1 is reported as 0; total counts only the main mission (type 0).
        c.seq = Math.max(missionSeq, 0);
        c.total = missions.getOrDefault(0, List.of()).size();
        send(c);
    }

    // ---- motion and reporting ----
    private synchronized void tick() {
        // Motion comes first, so this tick's telemetry shows the position after the move.
        step(TICK_MS / 1000f);
        // True on ticks 0, 4, 8 and so on, which is 1 Hz at 250 ms a tick.
        if (ticks++ % 4 == 0) slow();
        long t = System.currentTimeMillis() - bootMs;
        float gs = (float) Math.hypot(vn, ve);
        // Heading in whole degrees from 0 to 359: a yaw of -π/2 gives -90 + 360 = 270.
        int hdg = (int) Math.round(Math.toDegrees(yaw) + 360) % 360;
        msg_attitude a = new msg_attitude();
        a.time_boot_ms = t; a.roll = roll; a.pitch = pitch; a.yaw = yaw;
        send(a);
        msg_global_position_int g = new msg_global_position_int();
        // MAVLink units: positions in degrees × 1e7, altitudes in mm (alt is AMSL, relative_alt is
        // above home), velocities in cm/s, hdg in centidegrees.
        g.time_boot_ms = t; g.lat = e7(lat); g.lon = e7(lon); g.alt = (int) ((homeAlt + alt) * 1000);
        g.relative_alt = (int) (alt * 1000); g.vx = (short) (vn * 100); g.vy = (short) (ve * 100);
        g.vz = (short) (vd * 100); g.hdg = hdg * 100;
        send(g);
        msg_local_position_ned l = new msg_local_position_ned();
        // NED offsets from home in metres: x is north, and y is east scaled by the cosine of
        // home's latitude.
        l.time_boot_ms = t; l.x = (float) ((lat - homeLat) * M_PER_DEG);
        // z is -alt because NED measures down.
        l.y = (float) ((lon - homeLon) * M_PER_DEG * Math.cos(Math.toRadians(homeLat))); l.z = -alt;
        l.vx = vn; l.vy = ve; l.vz = vd;
        send(l);
        msg_vfr_hud h = new msg_vfr_hud();
        // vd is positive downward, so climb is its negation.
        h.airspeed = gs; h.groundspeed = gs; h.alt = homeAlt + alt; h.climb = -vd; h.heading = (short) hdg;
        send(h);
        msg_altitude al = new msg_altitude();
        // time_usec is the time since boot in microseconds, derived from milliseconds.
        al.time_usec = t * 1000; al.altitude_monotonic = homeAlt + alt; al.altitude_amsl = homeAlt + alt;
        al.altitude_local = alt; al.altitude_relative = alt; al.altitude_terrain = Float.NaN; al.bottom_clearance = Float.NaN;
        send(al);
    }

    private void slow() {
        msg_heartbeat hb = new msg_heartbeat();
        hb.type = 2; // MAV_TYPE_QUADROTOR
        hb.autopilot = (short) autopilot;
        // Flag 1 is custom mode enabled and 128 is armed; AUTO adds auto, guided and stabilize (4
        // | 8 | 16), and every other mode gives stabilize and manual input (16 | 64).
        hb.base_mode = (short) (1 | (armed ? 128 : 0) | (mainMode == MAIN_AUTO ? 4 | 8 | 16 : 16 | 64));
        // POSCTL gives 3 << 16 = 0x30000, while AUTO LAND gives 4 << 16 | 6 << 24.
        hb.custom_mode = (long) mainMode << 16 | (long) (mainMode == MAIN_AUTO ? subMode : 0) << 24;
        hb.system_status = (short) (armed ? 4 : 3); // ACTIVE / STANDBY
        send(hb);
        msg_sys_status s = new msg_sys_status();
        s.onboard_control_sensors_present = s.onboard_control_sensors_enabled = s.onboard_control_sensors_health = sensors;
        // Voltage in mV and current in cA; an unmeasured current (-1) is sent as -1.
        s.voltage_battery = (int) (voltage * 1000); s.current_battery = (short) (current < 0 ? -1 : current * 100);
        s.battery_remaining = (byte) remaining;
        send(s);
        msg_battery_status b = new msg_battery_status();
        // 65535 marks the unused cells, and the first cell carries the pack voltage.
        Arrays.fill(b.voltages, 65535);
        b.voltages[0] = (int) (voltage * 1000); b.current_battery = s.current_battery; b.battery_remaining = (byte) remaining;
        // -1 and Short.MAX_VALUE mean "not known" in these MAVLink fields.
        b.current_consumed = -1; b.energy_consumed = -1; b.temperature = Short.MAX_VALUE;
        send(b);
        msg_gps_raw_int g = new msg_gps_raw_int();
        g.time_usec = (System.currentTimeMillis() - bootMs) * 1000; g.lat = e7(lat); g.lon = e7(lon);
        g.alt = (int) ((homeAlt + alt) * 1000); g.eph = eph; g.epv = epv; g.vel = (int) (Math.hypot(vn, ve) * 100);
        // A cog of 65535 means unknown, since no course is modelled.
        g.cog = 65535; g.fix_type = (short) fixType; g.satellites_visible = (short) satellites;
        send(g);
        msg_home_position h = new msg_home_position();
        // Identity quaternion (w = 1), because home has no orientation here.
        h.latitude = e7(homeLat); h.longitude = e7(homeLon); h.altitude = (int) (homeAlt * 1000); h.q[0] = 1;
        send(h);
        msg_extended_sys_state e = new msg_extended_sys_state();
        e.vtol_state = (short) vtolState;
        // MAV_LANDED_STATE: 1 on the ground when disarmed or at or below home height (unless
        // taking off), 3 during takeoff, 4 during landing, and 2 in the air otherwise, including
        // every non-AUTO mode while armed.
        e.landed_state = (short) (!armed || alt <= 0 && subMode != SUB_TAKEOFF ? 1
                : mainMode != MAIN_AUTO ? 2 : subMode == SUB_TAKEOFF ? 3 : subMode == SUB_LAND ? 4 : 2);
        send(e);
        // While a mission runs, MISSION_CURRENT is also repeated at 1 Hz.
        if (mainMode == MAIN_AUTO && subMode == SUB_MISSION) missionCurrent();
    }

    private static int e7(double deg) { return (int) Math.round(deg * 1e7); }

    /** One tick of flight toward the target of the current mode. */
    private void step(float dt) {
        // Velocities are zeroed every tick, so they read 0 whenever the vehicle is still or jumps
        // to a target.
        vn = ve = vd = 0;
        if (!armed) return;
        // Outside AUTO the vehicle does not move on its own; only setPosition moves it.
        if (mainMode != MAIN_AUTO) return;
        switch (subMode) {
            // Climbs in place to tAlt and switches to LOITER on arrival; a NaN tAlt keeps the
            // present height, so it switches at once.
            case SUB_TAKEOFF: if (moveTo(lat, lon, Float.isNaN(tAlt) ? alt : tAlt, dt)) setMode(MAIN_AUTO, SUB_LOITER); break;
            // Flies to a pending reposition target and clears it on arrival; tAlt is left as it
            // was.
            case SUB_LOITER: if (!Double.isNaN(tLat) && moveTo(tLat, tLon, tAlt, dt)) tLat = tLon = Double.NaN; break;
            case SUB_LAND: landAt(lat, lon, dt); break;
            // RTL first flies to home at the present height, then descends there and disarms.
            case SUB_RTL: landAt(homeLat, homeLon, dt); break;
            case SUB_MISSION: mission(dt); break;
            default:
        }
    }

    private void mission(float dt) {
        List<msg_mission_item_int> items = missions.getOrDefault(0, List.of());
        if (missionSeq < 0) missionSeq = 0;
        // Past the last item, or with no mission, it switches to LOITER and holds.
        if (missionSeq >= items.size()) { setMode(MAIN_AUTO, SUB_LOITER); return; }
        msg_mission_item_int i = items.get(missionSeq);
        // An item with x and y both 0 has no position and is flown at the present one.
        boolean hasPos = i.x != 0 || i.y != 0;
        // For example, with homeAlt 100 a GLOBAL item at z 130 targets 30 m above home; every
        // other frame is taken as relative to home.
        float z = i.frame == 0 || i.frame == 5 ? i.z - homeAlt : i.z; // GLOBAL(_INT) frames are AMSL
        boolean reached;
        switch (i.command) {
            case 16: case 17: case 18: case 19: case 82: // waypoint, loiters, spline waypoint
                reached = moveTo(hasPos ? i.x / 1e7 : lat, hasPos ? i.y / 1e7 : lon, z, dt); break;
            // A takeoff item climbs in place to its height.
            case 22: reached = moveTo(lat, lon, z, dt); break;
            case 21: reached = landAt(hasPos ? i.x / 1e7 : lat, hasPos ? i.y / 1e7 : lon, dt); break;
            // A return item hands over to RTL mode, and mission progress stops there.
            case 20: setMode(MAIN_AUTO, SUB_RTL); return;
            // Each non-navigation item is skipped on its own tick, with a MISSION_CURRENT for the
            // next item.
            default: missionSeq++; missionCurrent(); return; // not a navigation item
        }
        if (!reached) return;
        msg_mission_item_reached r = new msg_mission_item_reached();
        // Reports the item just reached, then advances, so the next tick flies the following item.
        r.seq = missionSeq++;
        send(r);
        missionCurrent();
    }

    /** Flies over the point at the present height, then descends; disarms on the ground (true then). */
    private boolean landAt(double toLat, double toLon, float dt) {
        // The exact comparison works because moveTo snaps to the target once it is within one
        // step.
        if (lat != toLat || lon != toLon) {
            moveTo(toLat, toLon, alt, dt);
            return false;
        }
        // Disarms on touching 0 m above home; step() then returns early, so the vehicle stays
        // down.
        if (moveTo(lat, lon, 0, dt)) armed = false;
        return !armed;
    }

    /** Moves toward the point at the set rates; true when there. */
    private boolean moveTo(double toLat, double toLon, float toAlt, float dt) {
        // Flat-earth metres to the target: 0.001° of longitude at latitude 60° is about 111.32 ×
        // 0.5 = 55.66 m east.
        double n = (toLat - lat) * M_PER_DEG, e = (toLon - lon) * M_PER_DEG * Math.cos(Math.toRadians(lat));
        double d = Math.hypot(n, e), dh = hRate * dt;
        // Faces the direction of travel; yaw is kept when the vehicle is already over the point.
        if (d > 0) yaw = (float) Math.atan2(e, n);
        // Snaps to the target when hRate is 0 or the target is within one step: with hRate 5 and
        // dt 0.25, dh is 1.25 m, so a target 1 m away is reached now.
        if (hRate <= 0 || d <= dh) { lat = toLat; lon = toLon; }
        else { lat += (toLat - lat) * dh / d; lon += (toLon - lon) * dh / d; vn = (float) (n / d * hRate); ve = (float) (e / d * hRate); }
        float dz = toAlt - alt, dv = vRate * dt;
        // The vertical axis works the same way, with vd negative while climbing.
        if (vRate <= 0 || Math.abs(dz) <= dv) alt = toAlt;
        else { alt += Math.signum(dz) * dv; vd = -Math.signum(dz) * vRate; }
        // True only when all three coordinates equal the target exactly, which the snaps above
        // guarantee on arrival.
        return lat == toLat && lon == toLon && alt == toAlt;
    }
}
