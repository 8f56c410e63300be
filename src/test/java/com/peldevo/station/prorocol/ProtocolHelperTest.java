/*
 * Runs ProtocolHelper's AR8030 pairing and its band and channel queries against a listener that
 * plays the ground module. Each frame the helper writes reaches that listener's onWrite, which
 * builds a reply frame and feeds it to parseData in two halves. A second listener records the pair
 * slot and the decoded band and channel packets, which the test polls with await.
 */
package com.peldevo.station.prorocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.bridge.Gpio2Holder;
import app.bridge.Gpio3Holder;

import com.peldevo.station.prorocol.bean.BandInfo8030;
import com.peldevo.station.prorocol.bean.BaseFlyPacket;
import com.peldevo.station.prorocol.bean.ChanInfo8030;
import com.peldevo.station.prorocol.bean.Throughput8030;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ProtocolHelperTest {
    private final ProtocolHelper helper = ProtocolHelper.getInstance();
    /**
     * -1 means no pair success has been reported yet; volatile because callbacks may set it off
     * the test thread.
     */
    private volatile int pairedSlot = -1;
    private volatile BandInfo8030 band;
    private volatile ChanInfo8030 channels;

    /** Stand-in for the AR8030 ground module: answers the frames written to it, each in two USB reads. */
    private final ProtocolListener module = new Listener() {
        @Override
        public void onWrite(byte[] frame) {
            // Reads the request id big-endian from bytes 5..8, the same place answer writes it:
            // after the start byte and the 4-byte length.
            int reqId = ByteBuffer.wrap(frame, 5, 4).getInt();
            // Only a pair request whose first payload byte (offset 18) is 0xC9 gets the pair
            // reply; other writes with that id go unanswered.
            if (reqId == 0x020000C8 && frame[18] == (byte) 0xC9) {
                answer(0x03020007, new byte[4]); // pair result 0: paired
            } else if (reqId == 0x0100000D) {
                answer(reqId, new byte[]{1, 2}); // auto band mode, work band 2
            } else if (reqId == 0x0100000A) {
                // Layout as the asserts read it: byte 0 is the channel count 2, byte 1 the working
                // channel 1, and the frequencies are LE ints from offset 4. Two of the 32
                // frequency slots are used. Powers are LE ints from offset 132, and unwritten
                // bytes stay zero.
                ByteBuffer info = ByteBuffer.allocate(260).order(ByteOrder.LITTLE_ENDIAN).put(new byte[]{2, 1, 0, 1});
                info.putInt(2412000).putInt(5800000).position(4 + 128);
                answer(reqId, info.putInt(20).putInt(23).array());
            }
        }
    };
    private final ProtocolListener app = new Listener() {
        @Override
        public void onPairSuccess(DEVICE_TYPE deviceType, int slot) { pairedSlot = slot; }

        @Override
        public void onReadCmd(BaseFlyPacket packet, DEVICE_TYPE deviceType, boolean remote) {
            if (packet instanceof BandInfo8030) band = (BandInfo8030) packet;
            if (packet instanceof ChanInfo8030) channels = (ChanInfo8030) packet;
        }
    };

    @After
    public void destroy() {
        helper.onDestroy();
    }

    @Test
    public void pairsAndAnswersBandAndChannelQueries() throws InterruptedException {
        Gpio2Holder.channel.failed = true; // no GPIO board here
        Gpio3Holder.channel.failed = true;
        // The replies are parsed from inside the module's onWrite, before that callback returns.
        helper.addListener(module);
        helper.addListener(app);

        assertFalse(helper.ar8030IsPaired());
        assertTrue(helper.ar8030StartPair());
        await(() -> pairedSlot == 0);
        assertTrue(helper.ar8030IsPaired());

        helper.ar8030GetBandInfo(false);
        helper.ar8030GetChannelInfo(false);
        await(() -> band != null && channels != null);
        assertEquals(1, band.bandMode);
        assertEquals(2, band.workBand);
        assertEquals(2, channels.chanNum);
        assertEquals(1, channels.workChan);
        assertArrayEquals(new long[]{2412000, 5800000}, new long[]{channels.freq[0], channels.freq[1]});
        assertArrayEquals(new int[]{20, 23}, new int[]{channels.power[0], channels.power[1]});
    }

    private void answer(int reqId, byte[] payload) {
        // Frame layout: 0xAA, payload length as a 4-byte LE int, request id as a 4-byte BE int,
        // zeros up to byte 16, the check byte at 17, the payload from 18, and a 0xBB tail, so
        // payload + 19 bytes in all.
        ByteBuffer frame = ByteBuffer.allocate(payload.length + 19).put((byte) 0xAA);
        frame.order(ByteOrder.LITTLE_ENDIAN).putInt(payload.length).order(ByteOrder.BIG_ENDIAN).putInt(reqId);
        byte check = (byte) 0xFF;
        // The check starts at 0xFF and XORs bytes 0..16, so it covers only the header, not the
        // payload.
        for (int i = 0; i < 17; i++) check ^= frame.get(i);
        byte[] bytes = frame.put(17, check).position(18).put(payload).put((byte) 0xBB).array();
        // A 2-byte payload gives a 21-byte frame, fed as 10 then 11 bytes, so the parser must keep
        // a partial frame between calls.
        int half = bytes.length / 2;
        helper.parseData(bytes, half, "TYPE_8030");
        helper.parseData(java.util.Arrays.copyOfRange(bytes, half, bytes.length), bytes.length - half, "TYPE_8030");
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 5000; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
        }
        throw new AssertionError("timed out");
    }

    private static class Listener implements ProtocolListener {
        public void onLinked(DEVICE_TYPE deviceType, int id) {}
        public void onLinkLost(DEVICE_TYPE deviceType, int id) {}
        public void onSlotMac(DEVICE_TYPE deviceType, int slot, String nodeId) {}
        public void onWrite(byte[] data) {}
        public void onReadCmd(BaseFlyPacket packet, DEVICE_TYPE deviceType, boolean remote) {}
        public void onSetRadio(DEVICE_TYPE deviceType, RADIO_TYPE radioType, boolean success, int value, String msg, boolean isSelect) {}
        public void onPairTimeOut(DEVICE_TYPE deviceType, int slot) {}
        public void onPairSuccess(DEVICE_TYPE deviceType, int slot) {}
        public void onConfigJson(String json, DEVICE_TYPE deviceType, boolean remote) {}
        public void onSetConfigJson(boolean result, DEVICE_TYPE deviceType, boolean remote) {}
        public void onResetConfigJson(boolean result, DEVICE_TYPE deviceType, boolean remote) {}
        public void onThroughput(DEVICE_TYPE deviceType, Throughput8030 throughput, boolean isFinal) {}
    }
}
