/*
 * Builds and decodes the framed messages exchanged with the microcontroller. Each frame is a
 * two-byte header, a little-endian command id, a little-endian payload length, two CRC bytes over
 * the payload, and then an optional JSON payload. Outgoing packets come from the static factories:
 * each sets cmdId and the one field that command needs, and toBytes then switches on cmdId to turn
 * that field into JSON with fastjson and wraps it in the frame. Incoming bytes go through parse,
 * which checks the header, length and CRC before switching on cmdId to fill the matching field; it
 * returns null on any failure. toBytes, parse and toString each keep their own switch over the
 * same cmdId values, so a new command has to be added to every switch that should handle it.
 */
package com.peldevo.station.mcu;

import android.os.Build;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.peldevo.station.chuanyun.DevicePacket;
import com.peldevo.station.chuanyun.entity.SbusConfig;
import com.peldevo.station.chuanyun.entity.SbusData;
import com.peldevo.station.log.Logger;
import com.peldevo.station.mcu.entity.ActiveState;
import com.peldevo.station.mcu.entity.CalibrateState;
import com.peldevo.station.mcu.entity.Fan;
import com.peldevo.station.mcu.entity.HeartBeat;
import com.peldevo.station.mcu.entity.Led;
import com.peldevo.station.mcu.entity.NACK;
import com.peldevo.station.mcu.entity.OperateMode;
import com.peldevo.station.mcu.entity.OtaDataRequest;
import com.peldevo.station.mcu.entity.OtaDataResponse;
import com.peldevo.station.mcu.entity.OtaResult;
import com.peldevo.station.mcu.entity.Temperature;
import com.peldevo.station.mcu.entity.Version;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;

/**
 * Fields are public and mutable. Apart from cmdId, each field matters only for the commands whose
 * toBytes or parse branch touches it, and otherwise stays at its default of null, false or 0.
 */
public class McuPacket {

    /**
     * Shared by every instance. Each call to it in this class sits behind McuManager.isShowLog, so
     * that one flag turns all of this logging on or off.
     */
    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL, "McuPacket", "normallogger");
    /**
     * Shared by toBytes and parse, so both directions expect the same two leading bytes.
     */
    public static final byte[] header = {'R', (byte)0xA5};
    /**
     * Written and read as an unsigned 16-bit value. parse therefore yields 0..65535, and toBytes
     * keeps only the low 16 bits of any larger value.
     */
    public int cmdId;
    /**
     * Sent for command 256 with attr read by createReadSbusDataPacket, and filled by parse from
     * incoming 256 frames.
     */
    public SbusData sbusData;
    public boolean buzzerSwitch;
    public int buzzerTimes;
    public Fan fan;
    public Led led;

    /**
     * otaSize and otaChecksum are read only by the 6706 branch of toBytes, which sends them as the
     * size and checksum JSON keys.
     */
    public int otaSize;
    public int otaChecksum;
    public OtaDataRequest otaDataRequest;
    public OtaDataResponse otaDataResponse;
    public OtaResult otaResult;

    /**
     * Sent as the lower-cased constant name by toBytes.
     */
    public RGB_STATUS rgbStatus;
    public boolean sbusDataSwitch;
    public Version version;
    public Temperature temperature;
    public OperateMode operateMode;
    public SbusConfig sbusConfig;
    public CalibrateState calibrateState;

    /**
     * Holds the rsp text of a NACK: createWriteNACKPacket sets it for outgoing frames, and
     * parseNack sets it for incoming ones.
     */
    public String error;
    public HeartBeat heartBeat;
    public ActiveState activeState;

    /**
     * Each factory returns a fresh packet with cmdId set and only the fields that toBytes reads
     * for that id; nothing is encoded until the caller calls toBytes.
     */
    public static McuPacket createWriteBuzzerSwitchPacket(boolean buzzerSwitch) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 4402;
        packet.buzzerSwitch = buzzerSwitch;
        return packet;
    }

    public static McuPacket createWriteBuzzerTimesPacket(int buzzerTimes) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 4658;
        packet.buzzerTimes = buzzerTimes;
        return packet;
    }

    /**
     * The Led object is turned into JSON whole by fastjson, so its bean properties decide the JSON
     * keys.
     */
    public static McuPacket createWriteLedPacket(int ledPwm) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 5682;
        packet.led = new Led(ledPwm);
        return packet;
    }

    /**
     * The boolean becomes the string on or off, which is handed to Fan together with pwm; pwm is
     * not range-checked here.
     */
    public static McuPacket createWriteFanPacket(boolean on, int pwm) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 5426;
        packet.fan = new Fan(on ? "on" : "off", pwm);
        return packet;
    }

    /**
     * Rejects null early, because toBytes calls rgbStatus.name() and would otherwise fail only
     * when the frame is encoded.
     */
    public static McuPacket createWriteRgbStatusPacket(RGB_STATUS rgbStatus) {
        if (rgbStatus == null) {
            throw new IllegalArgumentException("rgbStatus is null");
        } else {
            McuPacket packet = new McuPacket();
            packet.cmdId = 4914;
            packet.rgbStatus = rgbStatus;
            return packet;
        }
    }

    /**
     * Carries no field, because toBytes always writes the fixed payload {"rsp":"OK"} for this id.
     */
    public static McuPacket createWriteACKPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 65330;
        return packet;
    }

    /**
     * rsp is sent as the rsp value of the JSON payload.
     */
    public static McuPacket createWriteNACKPacket(String rsp) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 61234;
        packet.error = rsp;
        return packet;
    }

    /**
     * No payload: toBytes emits a bare 8-byte frame with length 0 and CRC bytes 0,0.
     */
    public static McuPacket createWriteFetchVersionPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 5170;
        return packet;
    }

    public static McuPacket createWriteRebootMCUPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 4146;
        return packet;
    }

    /**
     * size and checksum are stored as given, and toBytes sends them next to the fixed pair
     * ota:start.
     */
    public static McuPacket createWriteOTAStartPacket(int size, int checksum) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 6706;
        packet.otaSize = size;
        packet.otaChecksum = checksum;

        return packet;
    }

    /**
     * response must not be null, since toBytes calls toJSONString on the object that fastjson
     * builds from it.
     */
    public static McuPacket createWriteOTADataPacket(OtaDataResponse response) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 7474;
        packet.otaDataResponse = response;

        return packet;
    }

    public static McuPacket createWriteCalibrateStartPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 896;
        return packet;
    }

    /**
     * Sets attr on the caller's own OperateMode, so the object passed in is changed, and it must
     * not be null. The read variant uses the same cmdId and differs only in attr.
     */
    public static McuPacket createWriteOperateModePacket(OperateMode operateMode) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 1152;
        packet.operateMode = operateMode;
        packet.operateMode.attr = "write";

        return packet;
    }

    /**
     * Like the operate-mode write, this marks the caller's SbusConfig itself with attr write and
     * needs a non-null argument; reads share cmdId 640.
     */
    public static McuPacket createWriteSbusConfigPacket(SbusConfig sbusConfig) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 640;
        packet.sbusConfig = sbusConfig;
        packet.sbusConfig.attr = "write";

        return packet;
    }

    /**
     * No payload, like the calibrate-start command 896.
     */
    public static McuPacket createWriteResetSbusConfigPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 1408;
        return packet;
    }

    /**
     * The ActiveState is turned into JSON whole under 12082; parse fills activeState from incoming
     * 3634 frames instead.
     */
    public static McuPacket createWriteActiveInfoPacket(ActiveState activeState) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 12082;
        packet.activeState = activeState;
        return packet;
    }

    /**
     * open becomes sbus_state 1 or 0 in the payload.
     */
    public static McuPacket createWriteSbusDataSwitchPacket(boolean open) {
        McuPacket packet = new McuPacket();
        packet.cmdId = 384;
        packet.sbusDataSwitch = open;
        return packet;
    }


    /**
     * Sends an otherwise empty OperateMode whose attr is read, under the same cmdId as the write;
     * parse decodes incoming 1152 frames into operateMode.
     */
    public static McuPacket createReadOperateModePacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 1152;
        packet.operateMode = new OperateMode();
        packet.operateMode.attr = "read";

        return packet;
    }

    /**
     * Uses attr readall rather than read; the other SbusConfig fields keep whatever defaults its
     * constructor gives.
     */
    public static McuPacket createReadSbusConfigPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 640;

        SbusConfig config = new SbusConfig();
        config.attr = "readall";
        packet.sbusConfig = config;
        return packet;
    }

    /**
     * No payload, so toBytes emits only the 8 fixed bytes.
     */
    public static McuPacket createReadActiveStatePacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 11826;
        return packet;
    }

    public static McuPacket createReadHeartBeatPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 7986;
        return packet;
    }

    /**
     * Unlike the other reads, this one has a JSON body: a fresh SbusData with attr read.
     */
    public static McuPacket createReadSbusDataPacket() {
        McuPacket packet = new McuPacket();
        packet.cmdId = 256;
        packet.sbusData = new SbusData();
        packet.sbusData.attr = "read";

        return packet;

    }

    /**
     * Turns each pair of hex digits into one byte by looking each character up in the
     * sixteen-digit string; for example "a5" gives (10 << 4) | 5 = 165, which is stored as (byte)
     * -91. Null or empty input returns null, and with an odd length the last character is dropped
     * because length / 2 rounds down.
     */
    public static byte[] hexStringToByte(String hex){
        if(hex==null||hex.length()==0){
            return null;
        }
        // Lower-casing lets A to F match the lower-case lookup string.
        hex=hex.toLowerCase();
        byte[] result=new byte[hex.length()/2];
        char[] hexChars=hex.toCharArray();

        for(int i=0;i<result.length;i++){
            int j=i*2;
            int n;
            n=("0123456789abcdef").indexOf(hexChars[j])<<4;
            n|=("0123456789abcdef").indexOf(hexChars[j+1]);
            result[i]=(byte)(n);

        }
        return result;
    }

    // Frame layout: header(2) | cmdId(2, LE) | payload length(2, LE) | crc16(2) | JSON payload
    public final byte[] toBytes() {
        // Stays null for commands that have no body; the frame then has length 0 and CRC bytes
        // 0,0.
        byte[] payloadBytes = null;

        // Each case builds the JSON body from the field its factory set. Any cmdId not listed
        // falls to default and is sent with no payload. The read and write forms of 1152 and 640
        // share one case, because attr inside the object tells them apart.
        switch (cmdId) {
            case 4658: { // CMD_WRITE_BUZZER_TIMES
                JSONObject jsonObject = new JSONObject();
                // For example, buzzerTimes 3 gives {"beep":3}.
                jsonObject.put("beep", buzzerTimes);
                // StandardCharsets exists only from API 19 (KitKat) on, so older versions use
                // getBytes() with the platform default charset. The same split is repeated in
                // every case below.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 61234: { // CMD_WRITE_NOTIFY_NACK
                JSONObject jsonObject = new JSONObject();
                // error is whatever the factory stored, and it may be null if the caller passed
                // null.
                jsonObject.put("rsp", error);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 65330: { // CMD_WRITE_NOTIFY_ACK
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("rsp", "OK");
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 5170: // CMD_WRITE_FETCH_VERSION
            case 4146: { // CMD_WRITE_REBOOT_MCU
                break;
            }
            case 5682: { // CMD_WRITE_LED
                // JSON.toJSON turns the bean into a JSONObject, and the cast relies on it
                // producing an object rather than an array or a plain value.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(led);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 5426: { // CMD_WRITE_FAN
                JSONObject jsonObject = (JSONObject) JSON.toJSON(fan);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 4402:{ // CMD_WRITE_BUZZER_SWITCH
                JSONObject jsonObject = new JSONObject();
                // buzzerSwitch true gives {"buzz":"on"}.
                jsonObject.put("buzz", buzzerSwitch ? "on" : "off");

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 4914:{ // CMD_WRITE_RGB_STATUS
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", rgbStatus.name().toLowerCase(Locale.ROOT));
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 6706: { // CMD_WRITE_OTA_START
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("ota", "start");
                // Both integers are sent as given; no size or checksum is worked out here.
                jsonObject.put("size", this.otaSize);
                jsonObject.put("checksum", this.otaChecksum);

                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 7474:{ // CMD_WRITE_OTA_DATA
                JSONObject jsonObject = (JSONObject) JSON.toJSON(otaDataResponse);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 896: { // CMD_WRITE_CALIBRATE_START
                // no payload
                break;
            }
            case 1152: { // CMD_READ_WRITE_REPLY_OPERATE_MODE
                JSONObject jsonObject = (JSONObject) JSON.toJSON(operateMode);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 640: { // CMD_READ_WRITE_REPLY_SBUS_CONFIG
                // Carries attr write or readall from the factory that built the packet, so one
                // case covers both directions.
                JSONObject jsonObject = (JSONObject) JSON.toJSON(sbusConfig);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 1408: { // CMD_WRITE_RESET_SBUS_CONFIG
                // no payload
                break;
            }
            case 12082: { // CMD_WRITE_ACTIVE_INFO
                JSONObject jsonObject = (JSONObject) JSON.toJSON(activeState);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            case 11826: // CMD_READ_ACTIVE_STATE
            case 7986: // CMD_READ_HEART_BEAT
                break;

            case 256: { // CMD_READ_NOTIFY_SBUS_DATA
                JSONObject jsonObject = (JSONObject) JSON.toJSON(sbusData);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else{
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }

                break;
            }
            case 384: { // CMD_WRITE_SBUS_DATA_SWITCH
                JSONObject jsonObject = new JSONObject();
                // Sent as the integer 1 or 0, not as a JSON boolean.
                jsonObject.put("sbus_state", sbusDataSwitch ? 1 : 0);
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                    payloadBytes = jsonObject.toJSONString().getBytes(StandardCharsets.UTF_8);
                }else {
                    payloadBytes = jsonObject.toJSONString().getBytes();
                }
                break;
            }
            default: {
                break;
            }
        }

        if(McuManager.isShowLog) {
            // new String here uses the platform default charset and is only for the log line.
            logger.d("writejson: cmdId: " + cmdId + ", payload: " + (payloadBytes == null ? "null" : new String(payloadBytes)));
        }
        // The 8 fixed bytes are the header, cmdId, length and CRC, two bytes each. For the ACK,
        // {"rsp":"OK"} is 12 bytes, so size is 20.
        int size = 8 + (payloadBytes == null ? 0 : payloadBytes.length);
        // LITTLE_ENDIAN governs the putShort below. The cmdId bytes are placed by hand, low byte
        // first, which gives the same order.
        ByteBuffer bb = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        // For example, cmdId 256 is written as 0x00 then 0x01. The length is cast to short, so a
        // payload longer than 65535 bytes would leave only its low 16 bits in the field while the
        // full payload is still appended. The CRC bytes are copied in the order DevicePacket.crc16
        // returns them, and an empty payload gets 0,0.
        bb.put(header).put(new byte[] {(byte) (cmdId & 0xFF), (byte) ((cmdId >> 8) & 0xFF)})
              .putShort((short) (payloadBytes == null ? 0 : payloadBytes.length))
              .put(payloadBytes == null || payloadBytes.length == 0 ? new byte[] {0,0} : DevicePacket.crc16(payloadBytes, payloadBytes.length));
        if (payloadBytes != null) bb.put(payloadBytes);
        // The buffer was sized exactly, so its backing array is the complete frame.
        return bb.array();
    }

    /**
     * Decodes exactly one complete frame, because the declared length must equal the array length.
     * Every rejection returns null, so callers have to check for null.
     */
    public static McuPacket parse(byte[] bytes) {
        // Fewer than 8 bytes cannot hold the fixed fields. The upper bound of 10,240,000 bytes
        // caps the copy below, and it is far above the 8 + 65535 that the 16-bit length field
        // allows.
        if (bytes == null || bytes.length < 8 || bytes.length > 1024 * 10000) return null;
        // The relative get calls below depend on reading the fields in frame order from position
        // 0.
        ByteBuffer bb = ByteBuffer.allocate(bytes.length).order(ByteOrder.LITTLE_ENDIAN);
        bb.put(bytes);
        bb.position(0);
        // Both header bytes must match; because of the short-circuit ||, the second byte is read
        // only if the first one matched.
        if (bb.get() != header[0] || bb.get() != header[1]) return null;
        McuPacket packet = new McuPacket();
        // The first byte read is the low byte: 0x00, 0x01 gives 0 | (1 << 8) = 256. Masking with
        // 0xFF stops sign extension, so a byte 0xFF counts as 255 rather than -1.
        packet.cmdId = bb.get() & 0xFF | (bb.get() & 0xFF) << 8;
        // Read as unsigned 16 bits, so the payload length is 0..65535.
        int payloadLength = bb.get() & 0xFF | ((bb.get() & 0xFF) << 8);
        int totalLength = 8 + payloadLength;
        // The array must hold exactly 8 + payloadLength bytes; a length field of 12, for example,
        // needs a 20-byte array, and both extra and missing bytes reject the frame.
        if (totalLength != bytes.length) {
            if(McuManager.isShowLog) {
                logger.e("length check failed, cmdId: " + packet.cmdId + ", length received: " + totalLength + ", length calculated: " + bytes.length);
            }
            return null;
        }

        // These are bytes 6 and 7; after reading them the position is 8, the start of the payload.
        byte crcByte0 = bb.get(), crcByte1 = bb.get();
        byte[] payloadBytes = new byte[payloadLength];
        bb.position(8);
        bb.get(payloadBytes, 0, payloadLength);
        // An empty payload must carry CRC bytes 0,0, which matches what toBytes writes.
        byte[] calcCrc = payloadLength == 0 ? new byte[] {0, 0} : DevicePacket.crc16(payloadBytes, payloadLength);
        boolean checkSucc = crcByte0 == calcCrc[0] && crcByte1 == calcCrc[1];
        if (!checkSucc && McuManager.isShowLog) {
            logger.e("check checksum failed, cmdId: " + packet.cmdId + ", checksum calculated: " + calcCrc[0] + " " + calcCrc[1] + ", checksum received: " + crcByte0 + " " + crcByte1);
        }
        // A CRC mismatch rejects the frame whether or not logging is on.
        if (!checkSucc) return null;

        // cmdIds with no case here, such as the ACK 65330 or 306, come back with only cmdId set,
        // because the switch has no default branch.
        switch (packet.cmdId) {
            case 61234: { // CMD_WRITE_NOTIFY_NACK
                try {
                    // parseNack lets fastjson's JSONException escape, so it is turned into a null
                    // result here.
                    parseNack(packet, bb, payloadLength);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }
                break;
            }
            case 2610: { // CMD_NOTIFY_OTA_RESULT
                try {
                    // The position is reset to 8 because the CRC step already read the payload and
                    // left the buffer at its end; every case below does the same.
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 2610, payload: " + infoStr);
                    }
                    // parseObject maps the JSON keys onto OtaResult. A null result is also treated
                    // as failure just below, as in every later case.
                    packet.otaResult = JSONObject.parseObject(infoStr, OtaResult.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.otaResult == null){
                    return null;
                }

                break;
            }
            case 3378: { // CMD_NOTIFY_OTA_DATA_REQUEST
                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 3378, payload: " + infoStr);
                    }

                    // The decoded request lands in otaDataRequest; the answer goes out as a
                    // separate 7474 packet built from an OtaDataResponse.
                    packet.otaDataRequest = JSONObject.parseObject(infoStr, OtaDataRequest.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.otaDataRequest == null){
                    return null;
                }

                break;
            }

            case 1330: { // CMD_NOTIFY_TEMP
                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 1330, payload: " + infoStr);
                    }
                    // Fills temperature only; any JSON keys that Temperature does not declare are
                    // not kept.
                    packet.temperature = JSONObject.parseObject(infoStr, Temperature.class);

                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.temperature == null){
                    return null;
                }

                break;
            }
            case 1074: { // CMD_NOTIFY_VERSION
                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 1074, payload: " + infoStr);
                    }

                    packet.version = JSONObject.parseObject(infoStr, Version.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.version == null){
                    return null;
                }

                break;
            }
            // 1152 and 640 are decoded from the same ids that the read and write requests use,
            // with the payload filling operateMode or sbusConfig.
            case 1152: { // CMD_READ_WRITE_REPLY_OPERATE_MODE

                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 1152, payload: " + infoStr);
                    }

                    packet.operateMode = JSONObject.parseObject(infoStr, OperateMode.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.operateMode == null){
                    return null;
                }

                break;
            }
            case 768: { // CMD_NOTIFY_CALIBRATE_STATE
                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 768, payload: " + infoStr);
                    }

                    // Only calibrateState is filled for 768; the outgoing calibrate start uses 896
                    // with no body.
                    packet.calibrateState = JSONObject.parseObject(infoStr, CalibrateState.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.calibrateState == null){
                    return null;
                }

                break;
            }
            case 640: { // CMD_READ_WRITE_REPLY_SBUS_CONFIG

                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 640, payload: " + infoStr);
                    }

                    packet.sbusConfig = JSONObject.parseObject(infoStr, SbusConfig.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.sbusConfig == null){
                    return null;
                }

                break;
            }
            case 3634: { // CMD_NOTIFY_ACTIVE_STATE

                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 3634, payload: " + infoStr);
                    }

                    // Incoming active state arrives as 3634, which is a different id from both the
                    // 11826 read request and the 12082 write.
                    packet.activeState = JSONObject.parseObject(infoStr, ActiveState.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.activeState == null){
                    return null;
                }

                break;
            }
            case 3890: { // CMD_NOTIFY_HEART_BEAT

                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 3890, payload: " + infoStr);
                    }

                    // A heartbeat with an empty or undecodable body rejects the whole frame, like
                    // every case above.
                    packet.heartBeat = JSONObject.parseObject(infoStr, HeartBeat.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.heartBeat == null){
                    return null;
                }

                break;
            }
            case 256: { // CMD_READ_NOTIFY_SBUS_DATA
                try {
                    bb.position(8);
                    byte[] bytes0 = new byte[payloadLength];
                    bb.get(bytes0, 0, payloadLength);
                    String infoStr = new String(bytes0);
                    if(McuManager.isShowLog) {
                        logger.d("readjson: cmdId: 256, payload: " + infoStr);
                    }

                    // Incoming SBUS data fills the same sbusData field that
                    // createReadSbusDataPacket uses for its outgoing request.
                    packet.sbusData = JSONObject.parseObject(infoStr, SbusData.class);
                } catch (com.alibaba.fastjson.JSONException e) {
                    if(McuManager.isShowLog) {
                        e.printStackTrace();
                    }
                    return null;
                }

                if(packet.sbusData == null){
                    return null;
                }

                break;
            }
        }
        // Reached only after the header, length and CRC pass and, for a listed cmdId, its payload
        // decodes to a non-null object.
        return packet;
    }

    /**
     * Reads payloadLength bytes from offset 8, so bb must hold a whole frame whose length has
     * already been checked, as parse does. A JSONException propagates to the caller, and a null
     * NACK leaves packet.error null without failing.
     */
    public static void parseNack(McuPacket packet, ByteBuffer bb, int payloadLength) {
        bb.position(8);
        byte[] bytes0 = new byte[payloadLength];
        bb.get(bytes0, 0, payloadLength);
        // Decoded with the platform default charset, like every payload in parse.
        String infoStr = new String(bytes0);
        if(McuManager.isShowLog) {
            logger.d("readjson: cmdId: 61234, payload: " + infoStr);
        }
        NACK nack = JSONObject.parseObject(infoStr, NACK.class);
        if(nack != null) {
            packet.error = nack.rsp;
        }
    }

    /**
     * Plain accessors; because the fields are also public, these return the same values as direct
     * field access.
     */
    public int getCmdId() {
        return cmdId;
    }

    public SbusData getSbusData() {
        return sbusData;
    }

    public boolean isBuzzerSwitch() {
        return buzzerSwitch;
    }

    public int getBuzzerTimes() {
        return buzzerTimes;
    }

    public RGB_STATUS getRgbStatus() {
        return rgbStatus;
    }

    public boolean isSbusDataSwitch() {
        return sbusDataSwitch;
    }

    public Version getVersion() {
        return version;
    }

    public SbusConfig getSbusConfig() {
        return sbusConfig;
    }

    public Temperature getTemperature() {
        return temperature;
    }

    public OtaDataResponse getOtaDataResponse() {
        return otaDataResponse;
    }

    public OperateMode getOperateMode() {
        return operateMode;
    }

    public CalibrateState getCalibrateState() {
        return calibrateState;
    }

    public Fan getFan() {
        return fan;
    }

    /**
     * toBytes sends these as lower-cased constant names, so renaming a constant changes what is
     * sent to the device.
     */
    public enum RGB_STATUS {
        UNCALIBRATED, UNLINK, MATCHING, LINK
    }

    /**
     * Builds a multi-line debug description: a [DEVICE_PACKET] line, the command name for known
     * cmdIds, and for many commands the field that carries its data. An unknown cmdId yields only
     * the first line. The LED, fan, OTA, active-state and heartbeat cases call toString on their
     * field directly, so those fields must be non-null.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("[DEVICE_PACKET]\n");
        switch (cmdId) {
            case 65330: {
                stringBuilder.append("cmd: CMD_WRITE_NOTIFY_ACK\n");
                break;
            }
            case 61234: {
                stringBuilder.append("cmd: CMD_WRITE_NOTIFY_NACK\n");
                stringBuilder.append("rsp: " + error);

                break;
            }
            case 5170: {
                stringBuilder.append("cmd: CMD_WRITE_FETCH_VERSION\n");
                break;
            }
            case 4146: {
                stringBuilder.append("cmd: CMD_WRITE_REBOOT_MCU\n");
                break;
            }
            case 5682: {
                stringBuilder.append("cmd: CMD_WRITE_LED\n");
                stringBuilder.append(led.toString());
                break;
            }
            case 5426: {
                stringBuilder.append("cmd: CMD_WRITE_FAN\n");
                stringBuilder.append(fan.toString());
                break;
            }
            case 4402: {
                stringBuilder.append("cmd: CMD_WRITE_BUZZER_SWITCH\n");
                stringBuilder.append("buzz: " + buzzerSwitch);
                break;
            }
            case 4914: {
                stringBuilder.append("cmd: CMD_WRITE_RGB_STATUS\n");
                stringBuilder.append("status: " + rgbStatus);
                break;
            }
            case 1074: {
                stringBuilder.append("cmd: CMD_NOTIFY_VERSION\n");
                stringBuilder.append("version: " + version);
                break;
            }
            case 1330: {
                stringBuilder.append("cmd: CMD_NOTIFY_TEMP\n");
                stringBuilder.append("temp: " + temperature);
                break;
            }
            case 2610: {
                stringBuilder.append("cmd: CMD_NOTIFY_OTA_RESULT\n");
                stringBuilder.append(otaResult.toString());
                break;
            }
            case 7474: {
                stringBuilder.append("cmd: CMD_WRITE_OTA_DATA\n");
                stringBuilder.append(otaDataResponse.toString());
                break;
            }
            // OTA start prints its name only, without size or checksum.
            case 6706: {
                stringBuilder.append("cmd: CMD_WRITE_OTA_START\n");
                break;
            }
            case 3378: {
                stringBuilder.append("cmd: CMD_NOTIFY_OTA_DATA_REQUEST\n");
                stringBuilder.append(otaDataRequest.toString());
                break;
            }
            case 4658: {
                stringBuilder.append("cmd: CMD_WRITE_BUZZER_TIMES\n");
                stringBuilder.append("beep: " + buzzerTimes);
                break;
            }
            case 896: {
                stringBuilder.append("cmd: CMD_WRITE_CALIBRATE_START\n");
                break;
            }
            case 768: {
                stringBuilder.append("cmd: CMD_NOTIFY_CALIBRATE_STATE\n");
                stringBuilder.append("calibrateState: " + calibrateState);
                break;
            }
            case 1152: {
                stringBuilder.append("cmd: CMD_READ_WRITE_REPLY_OPERATE_MODE\n");
                stringBuilder.append("operateMode: " + operateMode);
                break;
            }
            case 640: {
                stringBuilder.append("cmd: CMD_READ_WRITE_REPLY_SBUS_CONFIG\n");
                stringBuilder.append("sbusConfig: " + sbusConfig);
                break;
            }
            case 1408: {
                stringBuilder.append("cmd: CMD_WRITE_RESET_SBUS_CONFIG\n");
                break;
            }
            case 12082: {
                stringBuilder.append("cmd: CMD_WRITE_ACTIVE_INFO\n");
                stringBuilder.append(activeState.toString());
                break;
            }
            case 3634: {
                stringBuilder.append("cmd: CMD_NOTIFY_ACTIVE_STATE\n");
                stringBuilder.append(activeState.toString());
                break;
            }
            case 7986: {
                stringBuilder.append("cmd: CMD_READ_HEART_BEAT\n");
                break;
            }
            case 3890: {
                stringBuilder.append("cmd: CMD_NOTIFY_HEART_BEAT\n");
                stringBuilder.append(heartBeat.toString());
                break;
            }
            case 256: {
                stringBuilder.append("cmd: CMD_READ_NOTIFY_SBUS_DATA\n");
                stringBuilder.append("sbusData: " + sbusData);
                break;
            }
            // 306 appears only here: parse has no case for it, so such a frame carries just its
            // cmdId and gets this name.
            case 306: {
                stringBuilder.append("cmd: CMD_NOTIFY_SHUTDOWN_OS\n");
                break;
            }
            case 384:{
                stringBuilder.append("cmd: CMD_WRITE_SBUS_DATA_SWITCH\n");
                stringBuilder.append("sbusDataSwitch: " + sbusDataSwitch);
                break;
            }
        }
        return stringBuilder.toString();
    }

    public String getError() {
        return error;
    }

    public OtaResult getOtaResult() {
        return otaResult;
    }

    public OtaDataRequest getOtaDataRequest() {
        return otaDataRequest;
    }

    public HeartBeat getHeartBeat() {
        return heartBeat;
    }

    public ActiveState getActiveState() {
        return activeState;
    }
}
