/*
 * Drives McuManager and McuOtaHelper over a pseudo-terminal served by McuStandIn, under
 * Robolectric, with main-looper tasks run by hand. Each test starts from fresh singletons, goes
 * online and waits for onConnected. Listener callbacks store what arrives in fields that await
 * polls. The tests cover heartbeat and SBUS intake, outgoing commands, locale-independent status
 * text, McuJoint frame reassembly across reads, and a full OTA exchange.
 */
package com.peldevo.station.mcu;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.peldevo.station.chuanyun.entity.SbusConfig;
import com.peldevo.station.chuanyun.entity.SbusData;
import com.peldevo.station.mcu.entity.ActiveState;
import com.peldevo.station.mcu.entity.CalibrateState;
import com.peldevo.station.mcu.entity.HeartBeat;
import com.peldevo.station.mcu.entity.OperateMode;
import com.peldevo.station.mcu.entity.Version;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class McuManagerTest {
    private McuStandIn mcu;
    private McuManager manager;
    private boolean connected, otaDone;
    private HeartBeat heartBeat;
    private SbusData sbusData;
    private int otaProgress;
    private final McuManager.McuListener listener = new McuManager.McuListener() {
        public void onConnected() { connected = true; }
        public void onShutdownOs() {}
        public void onHeartBeat(HeartBeat beat) { heartBeat = beat; }
        public void onOperateMode(OperateMode mode) {}
        public void onVersion(Version version) {}
        public void onCalibrateState(CalibrateState state) {}
        public void onGiveUpConnect() {}
        public void onSbusConfig(SbusConfig config) {}
        public void onSbusData(SbusData data) { sbusData = data; }
        public void onACK() {}
        public void onNACK(String reason) {}
        public void onActiveState(ActiveState state) {}
    };
    private final McuOtaHelper.McuOTAListener otaListener = new McuOtaHelper.McuOTAListener() {
        public void onOTAStart() {}
        public void onOTAProgress(int progress) { otaProgress = progress; }
        public void onOTASuccess() { otaDone = true; }
        // A failure report raises its message as an assertion error on whichever thread delivers
        // it.
        public void onOTAFail(String message) { throw new AssertionError(message); }
    };

    @Before
    public void connect() throws Exception {
        mcu = new McuStandIn();
        // Nulling the static instances makes the get calls below build new objects, so no
        // connection state carries over from an earlier test.
        McuManager.instance = null;
        McuOtaHelper.instance = null;
        // Set ahead of onLine so the manager opens this test's pseudo-terminal.
        McuManager.setDevicePath(mcu.path);
        manager = McuManager.getInstance();
        manager.addListener(listener);
        manager.onLine();
        await(() -> connected);
    }

    @After
    public void disconnect() throws InterruptedException {
        manager.offLine();
        // Gives the manager time to stop using the port before close kills the relay behind it.
        Thread.sleep(200);
        mcu.close();
    }

    @Test
    public void linkReceivesHeartbeatAndSbusAndSendsCommands() throws Exception {
        mcu.send(3890, "{\"run\":\"app\",\"battery\":80,\"estop\":\"no\"}");
        mcu.send(256, "{\"sbus_data\":[1050,1500,1950]}");
        await(() -> heartBeat != null && sbusData != null);
        assertEquals(80, heartBeat.getBatteryPercent());
        assertArrayEquals(new int[]{1050, 1500, 1950}, sbusData.sbus_data);

        assertTrue(manager.writePacket(McuPacket.createWriteBuzzerTimesPacket(3)));
        // next skips any other frames the manager sends until one with this command id arrives.
        assertEquals(3, mcu.next(4658).getIntValue("beep"));
    }

    @Test
    public void rgbStatusIsSentInEnglishUnderTurkishLocale() throws Exception {
        Locale saved = Locale.getDefault();
        // Under tr-TR, a default-locale toLowerCase maps 'I' to dotless 'ı', so "LINK" would
        // become "lınk"; the assert shows the packet text does not depend on the default locale.
        Locale.setDefault(new Locale("tr", "TR"));
        try {
            assertTrue(manager.writePacket(McuPacket.createWriteRgbStatusPacket(McuPacket.RGB_STATUS.LINK)));
            assertEquals("link", mcu.next(4914).getString("status"));
        } finally {
            Locale.setDefault(saved);
        }
    }

    @Test
    public void headerAtEndOfReadAfterJunkStartsNextFrame() {
        McuJoint joint = new McuJoint();
        // The leading 0x00 is junk. The header 'R' 0xA5 ends this read, so no whole frame exists
        // yet and parse gives null while keeping the header.
        assertNull(joint.parse(new byte[]{0x00, 'R', (byte) 0xA5}, 3));
        byte[] rest = {0x00, 0x01, 0x02, 0x00, 0x00, 0x00, '{', '}'};
        List<byte[]> frames = joint.parse(rest, rest.length);
        // Command bytes 00 01, length bytes 02 00 (two), CRC bytes 00 00, then the two-byte
        // payload "{}"; the returned frame begins with the header kept from the first read.
        assertArrayEquals(new byte[]{'R', (byte) 0xA5, 0x00, 0x01, 0x02, 0x00, 0x00, 0x00, '{', '}'}, frames.get(0));
    }

    @Test
    public void otaUpgradeRunsToSuccess() throws Exception {
        byte[] image = new byte[600];
        int sum = 0;
        // Each byte is i*7 cut to 8 bits (i = 40 gives 280, stored as 24), and the sum adds
        // unsigned values, as the start frame's checksum must.
        for (int i = 0; i < image.length; i++) sum += (image[i] = (byte) (i * 7)) & 0xFF;
        McuOtaHelper ota = McuOtaHelper.getInstance();
        ota.setMcuOTAListener(otaListener);
        ota.start(new ByteArrayInputStream(image));

        JSONObject start = mcu.next(6706);
        assertEquals(600, start.getIntValue("size"));
        assertEquals(sum, start.getIntValue("checksum"));
        mcu.send(65330, "{\"rsp\":\"OK\"}");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        for (int addr = 0; addr < image.length; addr += 256) {
            mcu.send(3378, "{\"addr\":" + addr + ",\"len\":" + Math.min(256, image.length - addr) + "}");
            // write(int) keeps the low 8 bits, so a byte sent as either signed or unsigned in the
            // JSON array gives the same value.
            for (Object value : mcu.next(7474).getJSONArray("data")) received.write((Integer) value);
        }
        assertArrayEquals(image, received.toByteArray());
        mcu.send(2610, "{\"ota\":\"OK\"}");
        await(() -> otaDone);
        assertEquals(100, otaProgress);
    }

    /**
     * Each pass runs queued main-looper tasks so that callbacks posted to the main thread get to
     * run. It then checks the condition, every 20 ms for up to 10 s.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }
}
