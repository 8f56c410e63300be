/*
 * Builds and decodes the framed command packets exchanged with a device. Each frame is a two-byte
 * magic, a little-endian command id, a little-endian payload length, a two-byte checksum of the
 * payload, and then a JSON payload. The static factory methods set a command id, a numeric attr
 * code and the entity that becomes the payload; toBytes then serializes that entity with fastjson
 * and assembles the frame. parse runs the reverse path: it rejects frames whose magic, length or
 * checksum don't match, then turns the JSON payload into the entity field chosen by the command
 * id. toBytes and parse must agree on checksum byte order and on the two-zero-byte checksum used
 * for an empty payload.
 */
package com.peldevo.station.chuanyun;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.peldevo.station.chuanyun.entity.Calibrate;
import com.peldevo.station.chuanyun.entity.InfraredConfig;
import com.peldevo.station.chuanyun.entity.PairResponse;
import com.peldevo.station.chuanyun.entity.RFConfig;
import com.peldevo.station.chuanyun.entity.HotswRfConfig;
import com.peldevo.station.chuanyun.entity.Sbus;
import com.peldevo.station.chuanyun.entity.SbusConfig;
import com.peldevo.station.chuanyun.entity.SbusData;
import com.peldevo.station.chuanyun.entity.Status;
import com.peldevo.station.chuanyun.entity.Version;
import com.peldevo.station.log.Logger;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * One mutable object serves as both an outgoing request and a decoded reply. Which entity field is
 * set depends on cmdId; the other fields stay null or zero.
 */
public class DevicePacket {
    /**
     * Shared by all instances; every log call in this class is also gated by
     * SensorDevice.isShowLog.
     */
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "DevicePacket", "normallogger");

    /**
     * Frame start marker: toBytes writes it first, and parse drops any frame whose first two bytes
     * differ from it.
     */
    public static final byte[] magic = {(byte) 0xa2, (byte) 0xa5};

    /**
     * Command 100 has no case in toBytes, so this request goes out as a bare 8-byte header with
     * length 0 and checksum 0,0: a2 a5 64 00 00 00 00 00.
     */
    public static DevicePacket createReadStatusPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 100;
        packet.attr = 0x00;
        return packet;
    }

    /**
     * deviceNum is sent as the "target_dev" member of the JSON payload.
     */
    public static DevicePacket createWritePairDevicePacket(int deviceNum) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 101;
        packet.attr = 0x01;
        packet.deviceNum = deviceNum;
        return packet;
    }

    /**
     * Read and write share command 103 and differ only in attr and the Sbus content. Here a fresh
     * Sbus with action 2 is the payload, and toBytes serializes it whole.
     */
    public static DevicePacket createReadSbusPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 103;
        packet.attr = 0x00;
        packet.sbus = new Sbus();
        packet.sbus.action = 2;
        return packet;
    }

    /**
     * The caller's Sbus is sent as is. It must not be null, because toBytes serializes it.
     */
    public static DevicePacket createWriteSbusPacket(Sbus sbus) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 103;
        packet.attr = 0x01;
        packet.sbus = sbus;
        return packet;
    }

    /**
     * The "readall" string travels inside the JSON payload, separately from the packet's numeric
     * attr.
     */
    public static DevicePacket createReadRfConfigPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 109;
        packet.attr = 0x00;
        packet.rfConfig = new RFConfig();
        packet.rfConfig.attr = "readall";
        return packet;
    }

    /**
     * Sets attr on the caller's own RFConfig, so that instance still holds "write" afterwards. A
     * null argument throws here.
     */
    public static DevicePacket createWriteRfConfigPacket(RFConfig rfConfig) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 109;
        packet.attr = 0x01;
        packet.rfConfig = rfConfig;
        packet.rfConfig.attr = "write";
        return packet;
    }

    /**
     * Same pattern as the RF config read, but on command 110 with a HotswRfConfig.
     */
    public static DevicePacket createReadHotswRfConfigPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 110;
        packet.attr = 0x00;
        packet.hotswRfConfig = new HotswRfConfig();
        packet.hotswRfConfig.attr = "readall";
        return packet;
    }

    /**
     * Like the RF config write, this overwrites attr on the passed HotswRfConfig itself.
     */
    public static DevicePacket createWriteHotswRfConfigPacket(HotswRfConfig hotswRfConfig) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 110;
        packet.attr = 0x01;
        packet.hotswRfConfig = hotswRfConfig;
        packet.hotswRfConfig.attr = "write";
        return packet;
    }

    /**
     * No Version entity is attached: toBytes builds a fixed {"attr":"readall"} payload for command
     * 111 whatever the fields hold.
     */
    public static DevicePacket createReadVersionPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 111;
        packet.attr = 0x00;
        return packet;
    }

    /**
     * toBytes sends the fixed object {"vt_power_off":1} for command 112; no field value is read.
     */
    public static DevicePacket createWriteOffPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 112;
        packet.attr = 0x01;
        return packet;
    }

    /**
     * chBypassMode is sent unchanged as the "ch_bypass_mode" member.
     */
    public static DevicePacket createWriteMavlinkBypassModePacket(int chBypassMode) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 113;
        packet.attr = 0x01;
        packet.bypassMode = chBypassMode;
        return packet;
    }

    /**
     * swSensor is stored in videoMode201 and sent as the "sw_sensor" member.
     */
    public static DevicePacket createWrite201VideoModePacket(int swSensor) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 114;
        packet.attr = 0x01;
        packet.videoMode201 = swSensor;
        return packet;
    }

    /**
     * The SbusConfig created here carries "readall" in its attr, and toBytes sends the whole
     * object.
     */
    public static DevicePacket createReadSbusConfigPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 200;
        packet.attr = 0x00;
        packet.sbusConfig = new SbusConfig();
        packet.sbusConfig.attr = "readall";
        return packet;
    }

    /**
     * Overwrites attr on the caller's SbusConfig with "write" before it is serialized.
     */
    public static DevicePacket createWriteSbusConfigPacket(SbusConfig sbusConfig) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 200;
        packet.attr = 0x01;
        packet.sbusConfig = sbusConfig;
        packet.sbusConfig.attr = "write";
        return packet;
    }

    /**
     * SbusData is sent with attr "read"; parse fills sbusData from command 201 frames.
     */
    public static DevicePacket createReadSbusDataPacket() {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 201;
        packet.attr = 0x00;
        packet.sbusData = new SbusData();
        packet.sbusData.attr = "read";
        return packet;
    }

    /**
     * The read request still carries the caller's InfraredConfig, whose attr is overwritten with
     * "read". That object is serialized whole on command 513, so it must not be null.
     */
    public static DevicePacket createReadInfraredConfigPacket(InfraredConfig infraredConfig) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 513;
        packet.attr = 0x00;
        packet.infraredConfig = infraredConfig;
        packet.infraredConfig.attr = "read";
        return packet;
    }

    public static DevicePacket createWriteInfraredConfigPacket(InfraredConfig infraredConfig) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 513;
        packet.attr = 0x01;
        packet.infraredConfig = infraredConfig;
        packet.infraredConfig.attr = "write";
        return packet;
    }

    /**
     * Command 105 has only a write factory here, while parse also accepts 105 frames and fills
     * calibrate from them.
     */
    public static DevicePacket createWriteCalibratePacket(Calibrate calibrate) {
        DevicePacket packet = new DevicePacket();
        packet.cmdId = 105;
        packet.attr = 0x01;
        packet.calibrate = calibrate;
        return packet;
    }

    /**
     * Direction code: the factories use 0 for read and 1 for write, parse always sets 3, and
     * toString names 0 to 3 as READ, WRITE, REPLY and NOTIFY.
     */
    public int attr;
    /**
     * Selects both the payload toBytes builds and the field parse fills. Only the low two bytes
     * reach the wire, so for example 513 is sent as 01 02.
     */
    public int cmdId;
    /**
     * Read only when toBytes handles command 101.
     */
    public int deviceNum;
    /**
     * Set only by parse, for command 100 frames.
     */
    public Status status;
    /**
     * Set only by parse, for command 102 frames; no factory builds a 102 packet.
     */
    public PairResponse pairResponse;
    public Sbus sbus;
    public RFConfig rfConfig;
    /**
     * Read only when toBytes handles command 113.
     */
    public int bypassMode;
    public HotswRfConfig hotswRfConfig;
    /**
     * Set only by parse, for command 111 frames.
     */
    public Version version;
    /**
     * Read only when toBytes handles command 114.
     */
    public int videoMode201;
    public SbusConfig sbusConfig;
    public SbusData sbusData;
    public InfraredConfig infraredConfig;
    public Calibrate calibrate;

    public int getAttr() {
        return attr;
    }

    public int getCmdId() {
        return cmdId;
    }

    public Status getStatus() {
        return status;
    }

    public PairResponse getPairResponse() {
        return pairResponse;
    }

    public RFConfig getRfConfig() {
        return rfConfig;
    }

    public HotswRfConfig getHotswRfConfig() {
        return hotswRfConfig;
    }

    public Version getVersion() {
        return version;
    }

    public Sbus getSbus() {
        return sbus;
    }

    public SbusConfig getSbusConfig() {
        return sbusConfig;
    }

    public SbusData getSbusData() {
        return sbusData;
    }

    public InfraredConfig getInfraredConfig() {
        return infraredConfig;
    }

    public Calibrate getCalibrate() {
        return calibrate;
    }

    public int getVideoMode201() {
        return videoMode201;
    }

    public int getDeviceNum() {
        return deviceNum;
    }

    /**
     * Returns the two checksum bytes for the first length bytes, and they are written to the frame
     * in the returned order. It is only called with a non-empty payload. Computed here rather than
     * by libcf: CRC-16/MODBUS (reflected polynomial 0xA001, initial 0xFFFF), low byte first.
     */
    public static byte[] crc16(byte[] bytes, int length) {
        // The running value starts at 0xFFFF. Each byte is folded into its low 8 bits, then
        // shifted out one bit at a time, with the polynomial XORed in whenever the bit shifted out
        // was 1. The unsigned shift keeps the value within 16 bits.
        int crc = 0xFFFF;
        for (int i = 0; i < length; i++) {
            crc ^= bytes[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
        }
        // The casts keep 8 bits each: first the low byte, then the high byte.
        return new byte[]{(byte) crc, (byte) (crc >>> 8)};
    }

    /**
     * Null or empty input gives null. Otherwise each pair of characters becomes one byte, high
     * nibble first, and a trailing odd character is dropped because len rounds down; for example,
     * "A1ff" becomes the two bytes 0xa1 and 0xff.
     */
    public static byte[] hexStringToByte(String hex) {
        if (hex == null || hex.length() == 0) {
            return null;
        }

        int len;
        byte[] result;
        hex = hex.toLowerCase();
        String hexString = "0123456789abcdef";
        len = hex.length() / 2;
        result = new byte[len];
        char[] achar = hex.toCharArray();
        for (int i = 0; i < len; i++) {
            int pos = i * 2;
            // indexOf gives each digit's value from 0 to 15 by its position in hexString, and the
            // first character of the pair is shifted into the high nibble.
            result[i] = (byte) (hexString.indexOf(achar[pos]) << 4 | hexString.indexOf(achar[pos + 1]));
        }

        return result;
    }

    /**
     * Fills payload from the command-specific entity or a fixed JSON object, then writes the
     * header and appends the payload. Commands without a case here, such as 100, leave payload
     * null and yield a bare 8-byte header.
     */
    public final byte[] toBytes() {
        byte[] payload = null;
        switch (cmdId) {
        case 101:
        {
            JSONObject j = new JSONObject();
            j.put("target_dev", deviceNum);
            // StandardCharsets needs API level 19; on older levels getBytes() encodes with the
            // platform default charset.
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 103:
        {
            // fastjson turns the bean into a JSONObject from its properties, so the whole entity,
            // including its attr string, becomes the payload.
            JSONObject j = (JSONObject) JSON.toJSON(sbus);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 109:
        {
            JSONObject j = (JSONObject) JSON.toJSON(rfConfig);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 110:
        {
            JSONObject j = (JSONObject) JSON.toJSON(hotswRfConfig);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 111:
        {
            // Command 111 always sends this fixed request; the version field plays no part in it.
            JSONObject j = new JSONObject();
            j.put("attr", "readall");
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 112:
        {
            JSONObject j = new JSONObject();
            j.put("vt_power_off", 1);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 113:
        {
            JSONObject j = new JSONObject();
            j.put("ch_bypass_mode", bypassMode);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 114:
        {
            JSONObject j = new JSONObject();
            j.put("sw_sensor", videoMode201);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 200: {
            JSONObject j = (JSONObject) JSON.toJSON(sbusConfig);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 201: {
            JSONObject j = (JSONObject) JSON.toJSON(sbusData);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 513: {
            JSONObject j = (JSONObject) JSON.toJSON(infraredConfig);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        case 105: {
            JSONObject j = (JSONObject) JSON.toJSON(calibrate);
            if (Build.VERSION.SDK_INT >= 19) {
                payload = j.toJSONString().getBytes(StandardCharsets.UTF_8);
            } else {
                payload = j.toJSONString().getBytes();
            }
        }
        break;
        }
        // The logged text is decoded with the platform default charset.
        if (SensorDevice.isShowLog)
            logger.d("writejson: cmdId: " + cmdId + ", payload: " + (payload == null ? "null" : new String(payload)));
        // The frame is payload plus header, so a 20-byte JSON payload gives a 28-byte frame.
        int packetLength = payload == null ? 0 : payload.length;

        // header: magic (2), cmdId (2), payload length (2), crc16 (2)
        packetLength += 8;

        // Little-endian order affects only putShort; the cmdId bytes are written by hand in the
        // same low-byte-first order.
        ByteBuffer buffer = ByteBuffer.allocate(packetLength).order(ByteOrder.LITTLE_ENDIAN);
        // The buffer is exactly header plus payload long, so these puts plus the payload fill it
        // completely and array() returns the whole frame. An empty or missing payload gets the
        // checksum 0,0 rather than crc16's starting value, which matches what parse expects. A
        // payload longer than 65535 bytes keeps only the low 16 bits in the length field, and
        // parse would then reject the frame on its length check.
        buffer.put(magic)
                .put(new byte[]{(byte) (cmdId & 0xff), (byte) ((cmdId >> 8) & 0xff)})
                .putShort((short) (payload == null ? 0 : payload.length))
                .put(payload != null && payload.length != 0 ? crc16(payload, payload.length) : (new byte[]{0, 0}));
        // The payload starts right after the checksum, at offset 8.
        if (payload != null) {
            buffer.put(payload);
        }

        return buffer.array();
    }

    /**
     * Returns null for any rejected frame. Otherwise it returns a packet with attr 3, the frame's
     * cmdId and, for known commands, the decoded entity. A frame with an unknown command id that
     * passes the checks comes back with only cmdId and attr set.
     */
    public static DevicePacket parse(byte[] bytes) {
        int calculatedLength;
        int receivedLength;
        byte[] calculatedCheckSum;
        byte receivedCheckSumLeft;
        byte receivedCheckSumRight;
        // The 8-byte minimum keeps the header reads below in range, and the upper bound limits the
        // copy into a new buffer.
        if (bytes == null || bytes.length < 8 || bytes.length > 10240000) {
            return null;
        }

        byte[] payload;
        ByteBuffer buffer = ByteBuffer.allocate(bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        // After put the position sits at the end, so it is rewound to 0 before the header is read.
        // The Buffer cast binds the call to Buffer.position(int).
        buffer.put(bytes);
        ((Buffer) buffer).position(0);

        // Checks the two magic bytes in order; a mismatch on the first byte rejects the frame
        // without reading the second.
        if (buffer.get() != magic[0] || buffer.get() != magic[1]) {
            return null;
        }

        DevicePacket packet = new DevicePacket();
        // Every parsed packet is marked 3, which toString prints as NOTIFY, whatever the frame's
        // direction.
        packet.attr = 0x03;

        // Each byte is masked before combining so a set high bit doesn't sign-extend: bytes 01 02
        // give 0x0201, which is 513.
        packet.cmdId = (buffer.get() & 0xff) | ((buffer.get() & 0xff) << 8);
        // Read the same way, so the payload length is unsigned, from 0 to 65535.
        receivedLength = (buffer.get() & 0xff) | ((buffer.get() & 0xff) << 8);
        // The frame must be exactly header plus payload: a 30-byte frame passes only if its length
        // field says 22. Extra or missing bytes reject it, so the stream must be split into single
        // frames before this call.
        calculatedLength = receivedLength + 8;
        if (calculatedLength != bytes.length) {
            if (SensorDevice.isShowLog)
                logger.e("length check failed, cmdId: " + packet.cmdId + ", length received: " + calculatedLength + ", length calculated: " + bytes.length);
            return null;
        }

        // Offsets 6 and 7 hold the checksum, read before the payload.
        receivedCheckSumLeft = buffer.get();
        receivedCheckSumRight = buffer.get();

        // The length check has already guaranteed that exactly receivedLength bytes remain after
        // offset 8.
        payload = new byte[receivedLength];
        ((Buffer) buffer).position(8);
        buffer.get(payload, 0, receivedLength);

        // An empty payload must carry the checksum 0,0, the same rule toBytes uses when writing.
        calculatedCheckSum = (receivedLength == 0 ? new byte[]{0, 0} : crc16(payload, receivedLength));

        // The byte at offset 6 is compared with crc16 result[0] and offset 7 with result[1], the
        // same order toBytes puts the crc16 result into the frame. Both sides must keep that
        // order.
        if (!(receivedCheckSumLeft == calculatedCheckSum[0] && receivedCheckSumRight == calculatedCheckSum[1])) {
            if (SensorDevice.isShowLog)
                logger.e("check checksum failed, cmdId: " + packet.cmdId + ", checksum calculated: " + calculatedCheckSum[0] + " " + calculatedCheckSum[1] + ", checksum received: " + receivedCheckSumLeft + " " + receivedCheckSumRight);
            return null;
        }

        if (packet.attr == 0x03 || packet.attr == 0x02) {
            // Each case rereads the payload from offset 8, decodes it as text in the platform
            // default charset and maps it onto the entity class for that cmdId. A JSONException or
            // a null result discards the whole frame, so a known command never comes back with its
            // entity field missing.
            switch (packet.cmdId) {
            case 100: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 100, payload: " + payloadString);
                    // fastjson matches the JSON keys to Status's properties by name.
                    packet.status = JSONObject.parseObject(payloadString, Status.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.status) {
                    return null;
                }
            }
            break;
            // Command 102 carries a pairing result and is only ever received, never built by a
            // factory here.
            case 102: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 100, payload: " + payloadString);
                    packet.pairResponse = JSONObject.parseObject(payloadString, PairResponse.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.pairResponse) {
                    return null;
                }
            }
            break;
            case 103: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 103, payload: " + payloadString);
                    // The decoded Sbus replaces the sbus field; no action value is set as there is
                    // in the read factory.
                    packet.sbus = JSONObject.parseObject(payloadString, Sbus.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.sbus) {
                    return null;
                }
            }
            break;
            case 109: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 109, payload: " + payloadString);
                    packet.rfConfig = JSONObject.parseObject(payloadString, RFConfig.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.rfConfig) {
                    return null;
                }
            }
            break;
            case 110: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 110, payload: " + payloadString);
                    packet.hotswRfConfig = JSONObject.parseObject(payloadString, HotswRfConfig.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.hotswRfConfig) {
                    return null;
                }
            }
            break;
            case 111: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 111, payload: " + payloadString);
                    // Version is filled only from a received 111 frame, which answers the fixed
                    // readall request.
                    packet.version = JSONObject.parseObject(payloadString, Version.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.version) {
                    return null;
                }
            }
            break;
            case 200: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 200, payload: " + payloadString);
                    packet.sbusConfig = JSONObject.parseObject(payloadString, SbusConfig.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.sbusConfig) {
                    return null;
                }
                break;
            }
            case 201: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 201, payload: " + payloadString);
                    packet.sbusData = JSONObject.parseObject(payloadString, SbusData.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.sbusData) {
                    return null;
                }
                break;
            }
            case 513: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 513, payload: " + payloadString);
                    // Command 513 is decoded into InfraredConfig whatever attr string the device
                    // put in the payload.
                    packet.infraredConfig = JSONObject.parseObject(payloadString, InfraredConfig.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.infraredConfig) {
                    return null;
                }
                break;
            }
            case 105: {
                try {
                    ((Buffer) buffer).position(8);
                    byte[] bufferPayload = new byte[receivedLength];
                    buffer.get(bufferPayload, 0, receivedLength);
                    String payloadString = new String(bufferPayload);
                    if (SensorDevice.isShowLog)
                        logger.d("readjson: cmdId: 105, payload: " + payloadString);
                    packet.calibrate = JSONObject.parseObject(payloadString, Calibrate.class);
                } catch (JSONException e) {
                    if (SensorDevice.isShowLog)
                        e.printStackTrace();
                    return null;
                }
                if (null == packet.calibrate) {
                    return null;
                }
                break;
            }
            }
        }
        // A packet reaches this point only after its magic, length and checksum checks have all
        // passed.
        return packet;
    }

    /**
     * Each entity is printed only for the directions in which it is expected. Parsed packets carry
     * attr 3, so for 100, 102, 103, 111 and 105 they print their entity, while 109, 110, 200, 201
     * and 513 print theirs for every attr. An attr outside 0 to 3 prints as null.
     */
    @Override
    public String toString() {
        StringBuilder ret = new StringBuilder("[DEVICE_PACKET]\n");
        String attrString = null;
        switch (attr) {
        case 0:
            attrString = "READ";
            break;
        case 1:
            attrString = "WRITE";
            break;
        case 2:
            attrString = "REPLY";
            break;
        case 3:
            attrString = "NOTIFY";
            break;
        }
        ret.append("attr: " + attrString + "\n");
        // The command name comes from cmdId alone; an unknown id adds no command line.
        switch (cmdId) {
        case 100: {
            ret.append("cmd: CMD_READ_STATUS\n");
            if (attr == 2 || attr == 3) {
                ret.append("status: " + status);
            }
        }
        break;
        case 102:
            ret.append("cmd: CMD_NOTIFY_PAIR_RESP\n");
            if (attr == 2 || attr == 3) {
                ret.append("pairResponse: " + pairResponse);
            }
            break;
        case 101: {
            ret.append("cmd: CMD_WRITE_PAIR_DEVICE\n");
            // Only outgoing write packets print the target device, because parse never builds a
            // 101 packet.
            if (attr == 1) {
                ret.append("device: " + deviceNum);
            }
            break;
        }
        case 103: {
            ret.append("cmd: CMD_READ_WRITE_NOTIFY_SBUS\n");
            // Read packets also print sbus, because the read factory attaches an Sbus with action
            // 2.
            if (attr == 0 || attr == 1 || attr == 3) {
                ret.append("sbus: " + sbus.toString());
            }
        }
        break;
        case 109: {
            ret.append("cmd: CMD_READ_WRITE_REPLY_NOTIFY_RF_CONFIG\n");
            ret.append("rfConfig: " + rfConfig);
        }
        break;
        case 110: {
            ret.append("cmd: CMD_READ_WRITE_REPLY_NOTIFY_RF_CONFIG_2\n");
            ret.append("hotswRfConfig: " + hotswRfConfig);
        }
        break;
        case 111: {
            ret.append("cmd: CMD_READ_REPLY_VERSION\n");
            if (attr == 2 || attr == 3) {
                ret.append("version: " + version.toString());
            }
        }
        break;
        case 112: {
            ret.append("cmd: CMD_WRITE_OFF\n");
            // Prints the constant that toBytes sends for command 112 rather than a stored field.
            if (attr == 1) {
                ret.append("vt_power_off: 1");
            }
        }
        break;
        case 113: {
            ret.append("cmd: CMD_WRITE_MAVLINK_BYPASS_MODE\n");
            if (attr == 1) {
                ret.append("ch_bypass_mode: " + bypassMode);
            }
        }
        break;
        case 114: {
            ret.append("cmd: CMD_WRITE_201_VIDEO_MODE\n");
            if (attr == 1) {
                ret.append("videoMode201: " + videoMode201);
            }
        }
        break;
        case 200: {
            ret.append("cmd: CMD_READ_WRITE_REPLY_SBUS_CONFIG\n");
            ret.append("sbusConfig: " + sbusConfig);
        }
        break;
        case 513: {
            ret.append("cmd: CMD_READ_WRITE_REPLY_INFRARED_CONFIG\n");
            ret.append("infraredConfig: " + infraredConfig);
        }
        break;
        case 201: {
            ret.append("cmd: CMD_READ_NOTIFY_SBUS_DATA\n");
            ret.append("sbusData: " + sbusData);
        }
        break;
        case 105:{
            ret.append("cmd: CMD_READ_WRITE_NOTIFY_CALIBRATE\n");
            if (attr == 0 || attr == 1 || attr == 3) {
                ret.append("calibrate: " + calibrate.toString());
            }
        }
        break;
        }
        return ret.toString();
    }
}
