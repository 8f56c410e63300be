/*
 * Finds RTCM frames in byte arrays, where each frame is a 0xD3 byte, a 10-bit length in the low
 * bits of the next two bytes, that many data bytes and a 3-byte CRC-24Q. The static splitFrames
 * scans one whole array and stops at the first incomplete frame. StreamSplitter keeps a buffer
 * across calls, so a frame split between reads is joined before it is parsed. Both paths use
 * findPreamble and validateCrc, and each frame is returned with its CRC result rather than
 * dropped, so callers must check isCrcValid.
 */
package com.galsatro.drone.rtk;

import java.util.ArrayList;
import java.util.List;

/**
 * RTCM帧分割工具类
 * 用于从连续的RTCM字节流中识别和分割完整的RTCM帧
 */
public class RtcmFrameSplitter {

    // RTCM消息格式：前导码(0xD3) + 长度(10位) + 数据 + CRC(24位)
    private static final byte RTCM_PREAMBLE = (byte) 0xD3;
    private static final int RTCM_HEADER_LENGTH = 3; // 前导码(1) + 长度(2)
    /**
     * A zero-length message makes the smallest possible frame, 6 bytes, which is the floor that
     * validateCrc checks.
     */
    private static final int RTCM_OVERHEAD = 6; // 前导码(1) + 长度(2) + CRC(3)

    /**
     * RTCM帧结构
     */
    public static class RtcmFrame {
        private byte[] frameData;      // 完整的帧数据（包括头部、数据和CRC）
        private int dataLength;        // 数据部分长度
        private boolean crcValid;      // CRC校验是否通过

        public RtcmFrame(byte[] frameData, int dataLength, boolean crcValid) {
            this.frameData = frameData;
            this.dataLength = dataLength;
            this.crcValid = crcValid;
        }

        public byte[] getFrameData() {
            return frameData;
        }

        public int getDataLength() {
            return dataLength;
        }

        public boolean isCrcValid() {
            return crcValid;
        }

        /**
         * 获取帧的总长度
         */
        public int getTotalLength() {
            return frameData.length;
        }

        @Override
        public String toString() {
            return String.format("RTCM帧[总长度:%d, 数据长度:%d, CRC有效:%s]",
                    getTotalLength(), dataLength, crcValid);
        }
    }

    /**
     * 从字节流中分割RTCM帧
     * @param data 输入的字节数组
     * @return 分割出的RTCM帧列表
     */
    public static List<RtcmFrame> splitFrames(byte[] data) {
        List<RtcmFrame> frames = new ArrayList<>();
        int pos = 0;

        // A frame whose CRC fails still moves pos past its full length here, not by one byte as in
        // StreamSplitter.
        while (pos < data.length) {
            // 查找前导码
            int preamblePos = findPreamble(data, pos);
            if (preamblePos == -1) {
                break; // 没有找到前导码，结束分割
            }

            // 检查是否有足够的数据读取头部
            if (preamblePos + RTCM_HEADER_LENGTH > data.length) {
                break; // 数据不完整
            }

            // 读取数据长度
            int dataLength = ((data[preamblePos + 1] & 0x03) << 8) |
                    (data[preamblePos + 2] & 0xFF);

            // 计算完整帧长度
            int totalFrameLength = RTCM_HEADER_LENGTH + dataLength + 3; // 头部 + 数据 + CRC(3字节)

            // 检查是否有完整的帧
            if (preamblePos + totalFrameLength > data.length) {
                // Example: the bytes D3 00 13 give dataLength 0x013 = 19 and a frame of 3 + 19 + 3
                // = 25 bytes; if fewer than 25 bytes remain from the preamble on, scanning stops.
                // The upper six bits of the second byte are ignored.
                break; // 数据不完整
            }

            // 提取完整的帧
            byte[] frameData = new byte[totalFrameLength];
            System.arraycopy(data, preamblePos, frameData, 0, totalFrameLength);

            // 验证CRC
            boolean crcValid = validateCrc(frameData);

            // 创建帧对象
            RtcmFrame frame = new RtcmFrame(frameData, dataLength, crcValid);
            frames.add(frame);

            // 移动位置到下一个帧
            pos = preamblePos + totalFrameLength;
        }

        // Bytes before the first 0xD3 and after the last whole frame are not returned.
        return frames;
    }

    /**
     * 查找RTCM前导码
     */
    private static int findPreamble(byte[] data, int startPos) {
        for (int i = startPos; i < data.length; i++) {
            if (data[i] == RTCM_PREAMBLE) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 验证CRC校验和
     */
    private static boolean validateCrc(byte[] frameData) {
        // Every frame built by the two split methods has at least 6 bytes, so this check does not
        // fail for them.
        if (frameData.length < RTCM_OVERHEAD) {
            return false;
        }

        // 计算CRC24Q
        int crcLength = 3; // CRC24Q是3字节
        byte[] dataWithoutCrc = new byte[frameData.length - crcLength];
        System.arraycopy(frameData, 0, dataWithoutCrc, 0, dataWithoutCrc.length);

        // The CRC covers the preamble and length bytes as well as the data. The received value is
        // read big-endian from the last three bytes.
        int calculatedCrc = calculateCrc24q(dataWithoutCrc, dataWithoutCrc.length);
        int receivedCrc = ((frameData[frameData.length - 3] & 0xFF) << 16) |
                ((frameData[frameData.length - 2] & 0xFF) << 8) |
                (frameData[frameData.length - 1] & 0xFF);

        return calculatedCrc == receivedCrc;
    }

    /**
     * 计算CRC24Q校验和
     * 这是标准RTCM的CRC算法实现
     */
    private static int calculateCrc24q(byte[] data, int length) {
        // Bitwise CRC-24Q starting from 0. Each byte is XORed into bits 23..16 and shifted out one
        // bit at a time, and whenever bit 24 becomes set, XORing 0x1864CFB, which includes that
        // bit, clears it again.
        int crc = 0;

        for (int i = 0; i < length; i++) {
            crc ^= (data[i] & 0xFF) << 16;

            for (int j = 0; j < 8; j++) {
                crc <<= 1;
                if ((crc & 0x1000000) != 0) {
                    crc ^= 0x1864CFB;
                }
            }
        }

        return crc & 0xFFFFFF; // 保留24位
    }

    /**
     * 判断字节数据是否是RTCM帧的起始
     * @param data 字节数据
     * @param pos 检查位置
     * @return 是否是RTCM帧开始
     */
    public static boolean isLikelyRtcmFrame(byte[] data, int pos) {
        // Checks only the header. A 10-bit length is at most 1023, so only the zero check can
        // reject a header that starts with 0xD3.
        if (pos + RTCM_HEADER_LENGTH > data.length) {
            return false;
        }

        // 检查前导码
        if (data[pos] != RTCM_PREAMBLE) {
            return false;
        }

        // 检查长度字段（10位，范围在有效范围内）
        int dataLength = ((data[pos + 1] & 0x03) << 8) | (data[pos + 2] & 0xFF);

        // RTCM消息长度通常在1-1023字节之间
        return dataLength > 0 && dataLength < 1024;
    }

    /**
     * 简单的RTCM流分割器 - 适用于实时数据流
     */
    public static class StreamSplitter {
        private byte[] buffer = new byte[0];

        /**
         * 添加新的数据到缓冲区
         */
        public void addData(byte[] newData) {
            // Each call copies the whole buffer, so the cost grows with the number of bytes still
            // held.
            byte[] newBuffer = new byte[buffer.length + newData.length];
            System.arraycopy(buffer, 0, newBuffer, 0, buffer.length);
            System.arraycopy(newData, 0, newBuffer, buffer.length, newData.length);
            buffer = newBuffer;
        }

        /**
         * 从缓冲区中提取完整的RTCM帧
         * @return 提取的完整帧列表，剩余的不完整数据保留在缓冲区中
         */
        public List<RtcmFrame> splitFrames() {
            // Same parsing as the static splitFrames, except that scanning resumes one byte past
            // the preamble of a frame that fails the CRC, and an incomplete frame at the end stays
            // buffered for the next call. If no frame is taken, pos stays 0 and the buffer is kept
            // whole, so bytes with no 0xD3 pile up until clearBuffer.
            List<RtcmFrame> frames = new ArrayList<>();
            int pos = 0;

            while (pos < buffer.length) {
                // 查找前导码
                int preamblePos = findPreamble(buffer, pos);
                if (preamblePos == -1) {
                    break;
                }

                // 检查是否有足够的数据读取头部
                if (preamblePos + RTCM_HEADER_LENGTH > buffer.length) {
                    break;
                }

                // 读取数据长度
                int dataLength = ((buffer[preamblePos + 1] & 0x03) << 8) |
                        (buffer[preamblePos + 2] & 0xFF);

                // 计算完整帧长度
                int totalFrameLength = RTCM_HEADER_LENGTH + dataLength + 3;

                // 检查是否有完整的帧
                if (preamblePos + totalFrameLength > buffer.length) {
                    break;
                }

                // 提取完整的帧
                byte[] frameData = new byte[totalFrameLength];
                System.arraycopy(buffer, preamblePos, frameData, 0, totalFrameLength);

                // 验证CRC
                boolean crcValid = RtcmFrameSplitter.validateCrc(frameData);

                // 创建帧对象
                RtcmFrame frame = new RtcmFrame(frameData, dataLength, crcValid);
                // A frame that fails the CRC is still returned, so its bytes can appear again
                // inside a later frame found from preamblePos + 1.
                frames.add(frame);

                // 移动位置到下一个帧
                pos = crcValid ? preamblePos + totalFrameLength : preamblePos + 1;
            }

            // 保留剩余的未处理数据
            if (pos > 0) {
                byte[] remaining = new byte[buffer.length - pos];
                System.arraycopy(buffer, pos, remaining, 0, remaining.length);
                buffer = remaining;
            }

            return frames;
        }

        /**
         * 获取缓冲区大小
         */
        public int getBufferSize() {
            return buffer.length;
        }

        /**
         * 清空缓冲区
         */
        public void clearBuffer() {
            // This also drops a partial frame that is still waiting for its tail.
            buffer = new byte[0];
        }
    }
}
