/*
 * Loads a firmware image from the stream into the shared AR8030Utils.receiveBuffer, checks its
 * 256-byte header, reads a two-record segment table and then writes five blocks to the device
 * through sendFirmwareData in a fixed order: loader to address 0, config to 36864, segment 1
 * image, config again to 32768, and segment 0 image last. Progress and outcome reach the listener
 * through notifiers posted to AR8030Utils.mainHandler, so callbacks run on that handler's thread
 * rather than this one. A read failure, an invalid header, a bad segment table and a failed write
 * each end the run with a different notifier.
 */
package com.peldevo.station.prorocol;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * The three fields are set once in the constructor and copied into locals at the top of run; a
 * null listener only suppresses the progress posts, while the other notifiers are still posted
 * with it.
 */
public final class FirmwareUploadTask implements Runnable {
    public final UpgradeHelper.UpgradeListener listener;
    public final InputStream stream;
    public final ProtocolHelper helper;

    public FirmwareUploadTask(ProtocolHelper protocolHelper, InputStream stream, UpgradeHelper.UpgradeListener listener) {
        this.helper = protocolHelper;
        this.stream = stream;
        this.listener = listener;
    }

    @Override
    public final void run() {
        AR8030Utils ar8030Utils = this.helper.ar8030Utils;
        InputStream inputStream = this.stream;
        UpgradeHelper.UpgradeListener upgradeListener = this.listener;
        // The start notice is posted before any byte is read, so it goes out even when reading
        // fails at once.
        AR8030Utils.mainHandler.post(new StartNotifier(upgradeListener));
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // Copies the stream in 8192-byte chunks until read returns -1; the whole image is held
            // in memory because the later steps seek to fixed offsets in it.
            byte[] chunk = new byte[8192];
            int count;
            while ((count = inputStream.read(chunk, 0, chunk.length)) != -1) {
                output.write(chunk, 0, count);
            }
            // Stored on the shared AR8030Utils object rather than in a local; the header parse and
            // the ByteBuffer below read it back from that field.
            ar8030Utils.receiveBuffer = output.toByteArray();
            inputStream.close();
        } catch (Exception exception) {
            // A read failure closes the stream, posts FailNotifier with the exception and stops;
            // receiveBuffer keeps whatever it held before this run.
            try {
                inputStream.close();
            } catch (Exception closeException) {
                closeException.printStackTrace();
            }
            exception.printStackTrace();
            AR8030Utils.mainHandler.post(new FailNotifier(upgradeListener, exception));
            return;
        }
        // Fixed-size slices of the 256-byte header: magic at bytes 0..3, hash at 44..63, partFlag
        // at 64..127 and sdkVersion at 128..255.
        byte[] magic = new byte[4];
        byte[] hash = new byte[20];
        byte[] partFlag = new byte[64];
        byte[] sdkVersion = new byte[128];
        byte[] firmware = ar8030Utils.receiveBuffer;
        // Any failure inside this block falls through to the "invalid firmware" report below
        header:
        {
            // A null buffer skips straight to the invalid-firmware report.
            if (firmware != null) {
                byte hdrVersion;
                byte compressed;
                byte flashType;
                byte partStatus;
                short extSize;
                short hashSize;
                short sigSize;
                short sigRealSize;
                int imgSize;
                long romSize;
                int loaderSize;
                short partitions;
                short segments;
                int objectVersion;
                int dependVersion;
                try {
                    byte[] headerBytes = new byte[256];
                    // An image shorter than 256 bytes makes this copy throw, which the catch turns
                    // into the invalid-firmware report.
                    System.arraycopy(firmware, 0, headerBytes, 0, 256);
                    System.arraycopy(headerBytes, 0, magic, 0, 4);
                    hdrVersion = headerBytes[4];
                    compressed = headerBytes[5];
                    flashType = headerBytes[6];
                    partStatus = headerBytes[7];
                    // Multi-byte header fields are little-endian, with the higher-index byte
                    // shifted up: bytes 8 = 0x10 and 9 = 0x02 give 0x0210 = 528; values of 0x8000
                    // and up wrap negative in the short.
                    extSize = (short) (((short) ((headerBytes[9] & 255) << 8)) + ((short) (headerBytes[8] & 255)));
                    hashSize = (short) (((short) ((headerBytes[11] & 255) << 8)) + ((short) (headerBytes[10] & 255)));
                    sigSize = (short) (((short) ((headerBytes[13] & 255) << 8)) + ((short) (headerBytes[12] & 255)));
                    sigRealSize = (short) (((short) ((headerBytes[15] & 255) << 8)) + ((short) (headerBytes[14] & 255)));
                    // Four-byte little-endian int; a top byte of 0x80 or more yields a negative
                    // value, and imgSize is only logged.
                    imgSize = (((headerBytes[19] & 255) << 24) + ((headerBytes[18] & 255) << 16) + ((headerBytes[17] & 255) << 8) + (headerBytes[16] & 255));
                    // Same layout but built as a long, so bytes 24..27 = 00 00 00 80 give
                    // 2147483648 rather than a negative number.
                    romSize = (((long) (headerBytes[27] & 255)) << 24) + ((long) ((headerBytes[26] & 255) << 16)) + ((long) ((headerBytes[25] & 255) << 8)) + ((long) (headerBytes[24] & 255));
                    loaderSize = (((headerBytes[31] & 255) << 24) + ((headerBytes[30] & 255) << 16) + ((headerBytes[29] & 255) << 8) + (headerBytes[28] & 255));
                    // partitions and segments size the two record arrays created after validation.
                    partitions = (short) (((short) ((headerBytes[33] & 255) << 8)) + ((short) (headerBytes[32] & 255)));
                    segments = (short) (((short) ((headerBytes[35] & 255) << 8)) + ((short) (headerBytes[34] & 255)));
                    objectVersion = (((headerBytes[39] & 255) << 24) + ((headerBytes[38] & 255) << 16) + ((headerBytes[37] & 255) << 8) + (headerBytes[36] & 255));
                    dependVersion = (((headerBytes[43] & 255) << 24) + ((headerBytes[42] & 255) << 16) + ((headerBytes[41] & 255) << 8) + (headerBytes[40] & 255));
                    System.arraycopy(headerBytes, 44, hash, 0, 20);
                    System.arraycopy(headerBytes, 64, partFlag, 0, 64);
                    System.arraycopy(headerBytes, 128, sdkVersion, 0, 128);
                    ar8030Utils.logger.e("index: 256");
                    // The only checks applied: magic must equal AR8030Utils.headerTag, hashSize
                    // must be 32 (bytes 10..11 = 20 00) and sigSize 256 (bytes 12..13 = 00 01);
                    // every other field is logged but not tested.
                    if (!Arrays.equals(AR8030Utils.headerTag, magic) || hashSize != 32 || sigSize != 256) {
                        break header;
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                    break header;
                }
                // Reached only for a header that passed the checks; single-byte fields and byte
                // arrays are logged in hex.
                ar8030Utils.logger.e("Magic:\t" + AR8030Utils.toHexString(magic, 4));
                ar8030Utils.logger.e("HDR_Version:\t" + Integer.toHexString(hdrVersion & 255));
                ar8030Utils.logger.e("compressed:\t" + Integer.toHexString(compressed & 255));
                ar8030Utils.logger.e("flashtype:\t" + Integer.toHexString(flashType & 255));
                ar8030Utils.logger.e("partStatus:\t" + Integer.toHexString(partStatus & 255));
                ar8030Utils.logger.e("header ext size:\t" + extSize);
                ar8030Utils.logger.e("header hash size:\t" + hashSize);
                ar8030Utils.logger.e("sigSize:\t" + sigSize);
                ar8030Utils.logger.e("sigRealsize:\t" + sigRealSize);
                ar8030Utils.logger.e("imgSize:\t" + imgSize);
                ar8030Utils.logger.e("romSize:\t" + romSize);
                ar8030Utils.logger.e("loaderSize:\t" + loaderSize);
                ar8030Utils.logger.e("partitions:\t" + partitions);
                ar8030Utils.logger.e("segments:\t" + segments);
                ar8030Utils.logger.e("objectVersion:\t" + objectVersion);
                ar8030Utils.logger.e("dependVersion:\t" + dependVersion);
                ar8030Utils.logger.e("partFlag:\t" + AR8030Utils.toHexString(partFlag, 64));
                ar8030Utils.logger.e("sdkVersion:\t" + AR8030Utils.toHexString(sdkVersion, 128));
                app.bridge.PartEntry[] partEntries = new app.bridge.PartEntry[partitions];
                app.bridge.ImageSegment[] segmentRecords = new app.bridge.ImageSegment[segments];
                // Wraps the same receiveBuffer array, so every position set below is an absolute
                // offset into the downloaded image.
                ByteBuffer wrap = ByteBuffer.wrap(ar8030Utils.receiveBuffer);
                try {
                    // The segment table sits at 37668 and is 64 bytes, room for two 32-byte
                    // records; a segments count above 2 indexes past it and a shorter image
                    // underflows, both landing in the catch.
                    wrap.position(37668);
                    byte[] segmentTable = new byte[64];
                    wrap.get(segmentTable, 0, 64);
                    for (int index = 0; index < segments; index++) {
                        segmentRecords[index] = new app.bridge.ImageSegment();
                        // Each record holds four little-endian ints at record offsets 0, 8, 16 and
                        // 24; for index 1 imageOffset comes from table bytes 32..35. imageOffset
                        // and compressedSize are only logged, not used for the writes.
                        segmentRecords[index].imageOffset = (((segmentTable[((index * 32) + 3) + 0] & 255) << 24) + ((segmentTable[((index * 32) + 2) + 0] & 255) << 16) + ((segmentTable[((index * 32) + 1) + 0] & 255) << 8) + (segmentTable[(index * 32) + 0] & 255));
                        segmentRecords[index].flashOffset = (((segmentTable[((index * 32) + 11) + 0] & 255) << 24) + ((segmentTable[((index * 32) + 10) + 0] & 255) << 16) + ((segmentTable[((index * 32) + 9) + 0] & 255) << 8) + (segmentTable[((index * 32) + 8) + 0] & 255));
                        segmentRecords[index].compressedSize = (((segmentTable[((index * 32) + 19) + 0] & 255) << 24) + ((segmentTable[((index * 32) + 18) + 0] & 255) << 16) + ((segmentTable[((index * 32) + 17) + 0] & 255) << 8) + (segmentTable[((index * 32) + 16) + 0] & 255));
                        segmentRecords[index].decompressedSize = (((segmentTable[((index * 32) + 27) + 0] & 255) << 24) + ((segmentTable[((index * 32) + 26) + 0] & 255) << 16) + ((segmentTable[((index * 32) + 25) + 0] & 255) << 8) + (segmentTable[((index * 32) + 24) + 0] & 255));
                        ar8030Utils.logger.e("imgOffset: 0x" + Integer.toHexString((int) segmentRecords[index].imageOffset) + ", flashOffset: 0x" + Integer.toHexString((int) segmentRecords[index].flashOffset) + ", sizeCompress: 0x" + Integer.toHexString((int) segmentRecords[index].compressedSize) + ", sizeDecompress: 0x" + Integer.toHexString((int) segmentRecords[index].decompressedSize));
                    }
                } catch (Exception exception) {
                    // Segment-table failures post UpgradeExceptionNotifier and stop before
                    // anything is sent to the device.
                    exception.printStackTrace();
                    AR8030Utils.mainHandler.post(new UpgradeExceptionNotifier(upgradeListener, exception));
                    return;
                }
                try {
                    wrap.position(0);
                    // capacity is the full image length and appears only in the two log lines.
                    int capacity = wrap.capacity();
                    byte[] loaderBlock = new byte[32768];
                    // Loader block: 32768 bytes starting at offset 544, written to device address
                    // 0.
                    wrap.position(544);
                    wrap.get(loaderBlock, 0, 32768);
                    ar8030Utils.sendFirmwareData(0L, loaderBlock, 32768);
                    // Progress steps 1 to 4 are posted only when a listener exists.
                    if (upgradeListener != null) {
                        AR8030Utils.mainHandler.post(new ProgressNotifier(upgradeListener, 1));
                    }
                    byte[] configBlock = new byte[4096];
                    // Config block starts at 33312 = 544 + 32768, directly after the loader bytes;
                    // this first copy goes to address 36864.
                    wrap.position(33312);
                    wrap.get(configBlock, 0, 4096);
                    ar8030Utils.sendFirmwareData(36864L, configBlock, 4096);
                    if (upgradeListener != null) {
                        AR8030Utils.mainHandler.post(new ProgressNotifier(upgradeListener, 2));
                    }
                    // Needs at least two segment records: with segments below 2 this index throws
                    // and the catch reports UpgradeErrorNotifier after the loader and config were
                    // already sent.
                    app.bridge.ImageSegment app1Record = segmentRecords[1];
                    // Device address is the record's flashOffset plus 32768, e.g. flashOffset
                    // 0x10000 gives 0x18000.
                    long app1Address = app1Record.flashOffset + 32768L;
                    int app1Size = (int) app1Record.decompressedSize;
                    ar8030Utils.logger.e("Firmware len is " + capacity + " app1_size is: " + app1Size);
                    byte[] app1Block = new byte[app1Size];
                    // Image data starts at 37732 = 37668 + 64, right after the segment table, with
                    // segment 0 first; segment 1 begins after segment 0's decompressedSize bytes,
                    // so a 0x20000-byte segment 0 puts segment 1 at 168804.
                    wrap.position((int) segmentRecords[0].decompressedSize + 37732);
                    wrap.get(app1Block, 0, app1Size);
                    ar8030Utils.sendFirmwareData(app1Address, app1Block, app1Size);
                    if (upgradeListener != null) {
                        AR8030Utils.mainHandler.post(new ProgressNotifier(upgradeListener, 3));
                    }
                    // After segment 1 the order is a 100 ms pause, the same config block again at
                    // 32768, then segment 0.
                    Thread.sleep(100L);
                    ar8030Utils.sendFirmwareData(32768L, configBlock, 4096);
                    if (upgradeListener != null) {
                        AR8030Utils.mainHandler.post(new ProgressNotifier(upgradeListener, 4));
                    }
                    app.bridge.ImageSegment app0Record = segmentRecords[0];
                    long app0Address = app0Record.flashOffset + 32768L;
                    int app0Size = (int) app0Record.decompressedSize;
                    ar8030Utils.logger.e("Firmware len is " + capacity + " app0_size is: " + app0Size);
                    byte[] app0Block = new byte[app0Size];
                    // Segment 0 is read from the start of the image area, the base that segment
                    // 1's position was computed from.
                    wrap.position(37732);
                    wrap.get(app0Block, 0, app0Size);
                    ar8030Utils.sendFirmwareData(app0Address, app0Block, app0Size);
                    // Completion follows the segment 0 write directly, with no fifth progress
                    // step.
                    AR8030Utils.mainHandler.post(new UpgradeCompleteNotifier(upgradeListener));
                    return;
                } catch (Exception exception) {
                    // Any failure after the table is parsed, such as a short image, an exception
                    // from sendFirmwareData or an interrupted sleep, posts UpgradeErrorNotifier;
                    // blocks sent before it are not resent or undone here.
                    exception.printStackTrace();
                    AR8030Utils.mainHandler.post(new UpgradeErrorNotifier(upgradeListener, exception));
                    return;
                }
            }
        }
        // Reached for a null buffer, a header shorter than 256 bytes, or a header that fails the
        // magic, hash-size or signature-size check.
        ar8030Utils.logger.e("AR8030 Firmware is invaild !!!");
        AR8030Utils.mainHandler.post(new FirmwareInvalidNotifier(upgradeListener));
    }
}
