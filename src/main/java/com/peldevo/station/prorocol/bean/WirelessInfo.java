/*
 * Decodes a raw wireless status frame into named fields. The constructor keeps the bytes and calls
 * cal right away, and cal reads values from fixed offsets. Multi-byte values are little-endian
 * 16-bit words, low byte first, and single bytes are read unsigned. The SNR values are converted
 * to decibels from their raw words. The arrays are created at their fixed sizes up front, so they
 * are never null, even when the frame is rejected.
 */
package com.peldevo.station.prorocol.bean;

import java.util.Arrays;

public class WirelessInfo extends BaseFlyPacket {

    public float[] snrValue = new float[2];                 //SNR SIGMA
    public int afterErr;
    public int optChannel;
    public int mcs;
    public short[] sweepEnergy = new short[168];            //每个mhz的能量
    public int ldpcError;                                   //LDPC err
    public int[] agcValue = new int[4];                     //AGC值
    public int harqCount;                                   //HARQ次数
    public int modulationMode;                              //调制方法
    public int channelBandWidth;                            //HFBW输出带宽
    public int codeRate;                                    //码率
    public int IT_channel;                                  //实时干扰信道
    public int in_Debug;
    public int lockStatus;                                  //锁定状态
    public int[] width = new int[2];                        //视频宽
    public int[] height = new int[2];                       //视频高
    public int[] frameRate = new int[2];                    //编码前帧率
    public int[] encBitrate = new int[2];                   //编码后码率
    public int rc_modulationMode;                           //飞机端调制方式
    public int rc_codeRate;                                 //飞机端码率
    public int encStatus;                                   //编码器状态
    public int errCnt;
    public int errCnt2;
    public int rcLock;                                      //飞机端遥控是否锁定
    public int nrLock;                                      //飞机端裸流图传是否锁定
    public int[] skyAgcVal = new int[4];                    //飞机端AGC值
    public float skySNR;                                    //飞机端裸流图传SNR值
    public int encoderBitrate;                              //编码器码率
    public byte[] data;


    /**
     * A null or short frame still gives an object, with every decoded field left at zero.
     */
    public WirelessInfo(byte[] data) {
        this.data = data;
        cal();
    }

    private void cal() {
        // Frames shorter than 390 bytes are ignored because the highest offset read is 389, so a
        // frame is never partly decoded.
        if (null == data || data.length < 390) {
            return;
        }
        for (int i = 0; i < 2; i++) {
            // Example: bytes 0x80 and 0x02 give 0x0280 = 640; 640 / 64 = 10, and log10(10) * 10 =
            // 10.0. A raw word of 0 gives negative infinity from Math.log.
            float sum = ((data[i * 2 + 1] & 0xff) << 8) + (data[i * 2] & 0xff);
            snrValue[i] = (float) (Math.log(sum / 64.0F) / Math.log(10.0) * 10.0);
        }
        afterErr = ((data[5] & 0xff) << 8) + (data[4] & 0xff);
        optChannel = data[6] & 0xff;
        mcs = data[7] & 0xff;
        for (int i = 0; i < 168; i++) {
            // The 168 words fill bytes 8 through 343. The cast to short makes words above 0x7FFF
            // negative, so 0xFFFF reads as -1.
            sweepEnergy[i] = (short) (((data[8 + i * 2 + 1] & 0xff) << 8) + (data[8 + i * 2] & 0xff));
        }

        ldpcError = ((data[345] & 0xff) << 8) + (data[344] & 0xff);
        for (int i = 0; i < 4; i++) {
            agcValue[i] = data[346 + i] & 0xff;
        }
        // Only the low four bits of byte 350 are kept, so 0x3A gives 10.
        harqCount = data[350] & 0x0f;
        modulationMode = data[351] & 0xff;
        channelBandWidth = data[352] & 0xff;
        codeRate = data[353] & 0xff;
        IT_channel = data[355] & 0xff;
        // Only bit 0 of byte 359 counts, so 0xFF and 0x01 both give 1.
        lockStatus = data[359] & 0x01;
        // Each pair of entries comes from two 16-bit words; for example, bytes 0x80 and 0x07 at
        // offsets 360 and 361 give 1920.
        width[0] = ((data[361] & 0xff) << 8) + (data[360] & 0xff);
        width[1] = ((data[363] & 0xff) << 8) + (data[362] & 0xff);
        height[0] = ((data[365] & 0xff) << 8) + (data[364] & 0xff);
        height[1] = ((data[367] & 0xff) << 8) + (data[366] & 0xff);
        frameRate[0] = data[368] & 0xff;
        frameRate[1] = data[369] & 0xff;
        encBitrate[0] = data[370] & 0xff;
        encBitrate[1] = data[371] & 0xff;
        rc_modulationMode = data[372] & 0xff;
        rc_codeRate = data[373] & 0xff;
        encStatus = data[374] & 0xff;
        errCnt = data[375] & 0xff;
        errCnt2 = data[376] & 0xff;
        rcLock = data[377] & 0xff;
        nrLock = data[378] & 0xff;

        for (int i = 0; i < 4; i++) {
            // Bytes 379 to 382 fill the four entries in order.
            skyAgcVal[i] = data[379 + i] & 0xff;
        }
        // The same decibel conversion as snrValue, using the word in bytes 388 and 389.
        float sum = ((data[389] & 0x000000FF) << 8) + (data[388] & 0x000000FF);
        skySNR = (float) (Math.log(sum / 64.0F) / Math.log(10.0) * 10.0);

    }

    @Override
    public String toString() {
        // Prints every field, including the full 168-entry sweep array, but not the raw data
        // bytes.
        return "WirelessInfo{" +
                "snrValue=" + Arrays.toString(snrValue) +
                ", afterErr=" + afterErr +
                ", optChannel=" + optChannel +
                ", mcs=" + mcs +
                ", sweepEnergy=" + Arrays.toString(sweepEnergy) +
                ", ldpcError=" + ldpcError +
                ", agcValue=" + Arrays.toString(agcValue) +
                ", harqCount=" + harqCount +
                ", modulationMode=" + modulationMode +
                ", channelBandWidth=" + channelBandWidth +
                ", codeRate=" + codeRate +
                ", IT_channel=" + IT_channel +
                ", in_Debug=" + in_Debug +
                ", lockStatus=" + lockStatus +
                ", width=" + Arrays.toString(width) +
                ", height=" + Arrays.toString(height) +
                ", frameRate=" + Arrays.toString(frameRate) +
                ", encBitrate=" + Arrays.toString(encBitrate) +
                ", rc_modulationMode=" + rc_modulationMode +
                ", rc_codeRate=" + rc_codeRate +
                ", encStatus=" + encStatus +
                ", errCnt=" + errCnt +
                ", errCnt2=" + errCnt2 +
                ", rcLock=" + rcLock +
                ", nrLock=" + nrLock +
                ", skyAgcVal=" + Arrays.toString(skyAgcVal) +
                ", skySNR=" + skySNR +
                ", encoderBitrate=" + encoderBitrate +
                '}';
    }
}
