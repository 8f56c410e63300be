/*
 * Rebuilds whole frames from a byte stream that arrives in arbitrary chunks, keeping bytes that
 * are not yet used in dataTmp between calls. Subclasses supply the frame length, or -1 when it is
 * unknown, a check that bytes start a valid frame, and a splitter used when the length is unknown.
 * extractFrame returns at most one frame per call. parse feeds it the new chunk once and then
 * calls it again with empty input to drain any frames still buffered. Every call on one instance
 * shares dataTmp, so chunks must be passed in stream order.
 */
package com.peldevo.station.base;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseJoint {
        //1. 首先定义要做的事情：
        //① 提取数据帧；
        //② 拆包粘包；（由于extract会拆包粘包的处理）
        //③ 判读数据帧的完整性，是否符合条件，是否与用户指定的相同；
        protected byte[] dataTmp = new byte[0];// 用来存储上一次未处理的字节

        //1.提取数据帧；
        public final byte[] extractFrame(byte[] data) {
            // Leftover bytes take priority, because they hold the start of the frame now in
            // progress.
            int lengthFrame = this.dataTmp.length != 0
                    ? this.getLengthExpected(this.dataTmp)
                    : this.getLengthExpected(data);

            byte[][] splitByte = {};

            // With no known length, the subclass split decides the parts; any result other than
            // one or two parts returns null and leaves dataTmp as it was.
            if (lengthFrame == -1) {
                splitByte = this.split(data);
            } else {
                // The buffer already holds a whole frame, so the new data only matters once that
                // frame is taken off.
                if (lengthFrame <= this.dataTmp.length) {// 上一次剩余的已经够了；
                    if (lengthFrame >= this.dataTmp.length) {
                        splitByte = new byte[][]{this.dataTmp};
                    } else {
                        // 指定长度，说明可以拆包 ；
                        byte[] dataFrame = new byte[lengthFrame];
                        byte[] dataRest = new byte[this.dataTmp.length - lengthFrame];
                        System.arraycopy(this.dataTmp, 0, dataFrame, 0, lengthFrame);
                        System.arraycopy(this.dataTmp, lengthFrame, dataRest, 0, this.dataTmp.length - lengthFrame);
                        splitByte = new byte[][]{dataFrame, dataRest};
                    }
                    // 数据帧处理
                    byte[] dataTmpValid = splitByte[0];
                    // For example, with length 5, an 8-byte buffer and 3 new bytes, the first 5
                    // bytes are returned and the buffer becomes 3 leftover plus 3 new, 6 bytes,
                    // kept only if they pass isValid. If the frame fails isValid, the buffer is
                    // cleared and the new data is not kept either.
                    if (this.isValid(dataTmpValid)) {// 是否是帧头；
                        // 是帧头，要处理剩余的数据
                        // 先过掉前 已经显示过了的数据
                        if (lengthFrame < this.dataTmp.length) {
                            // 有剩余，取走当前的，接着处理剩下的；
                            byte[] dataRemain = new byte[this.dataTmp.length - lengthFrame];
                            System.arraycopy(this.dataTmp, lengthFrame, dataRemain, 0, this.dataTmp.length - lengthFrame);
                            this.dataTmp = dataRemain;
                        } else {
                            this.dataTmp = new byte[0];// 刚好拿光了，这里要清零起码；
                        }
                        // 数据帧处理完了，处理剩下的数据
                        // 判断是否是头

                        byte[] dataRest = concatBytes(this.dataTmp, data);
                        this.dataTmp = dataRest;
                        if (!this.isValid(dataRest)) {
                            this.dataTmp = new byte[0];
                        }
                        return dataTmpValid;
                    } else {// 不是，要清零置数；
                        this.dataTmp = new byte[0];
                        return null;
                    }
                } else {
                    // 不够，接着放：
                    int missingLength = lengthFrame - this.dataTmp.length;
                    if (missingLength >= data.length) {
                        splitByte = new byte[][]{data};
                    } else {
                        // 剩余的构建
                        byte[] dataExtend = new byte[missingLength];
                        byte[] dataNot = new byte[data.length - missingLength];
                        System.arraycopy(data, 0, dataExtend, 0, missingLength);
                        System.arraycopy(data, missingLength, dataNot, 0, data.length - missingLength);
                        splitByte = new byte[][]{dataExtend, dataNot};
                    }
                }
            }
            // 数据帧处理：
            if (splitByte.length == 2) {
                byte[] dataFrame = concatBytes(this.dataTmp, splitByte[0]);
                this.dataTmp = splitByte[1];
                if (!this.isValid(this.dataTmp)) {
                    this.dataTmp = new byte[0];
                }
                if (this.isValid(dataFrame)) {
                    return dataFrame;
                }
            } else if (splitByte.length == 1) {
                byte[] dataFrame = concatBytes(this.dataTmp, splitByte[0]);
                int expectedLength = this.getLengthExpected(dataFrame);
                // A known length that has been reached clears the buffer and returns all of the
                // joined bytes, even if there are more than expected.
                if (expectedLength != -1 && expectedLength <= dataFrame.length) {
                    // 指定长度，说明可以拆包 ；
                    this.dataTmp = new byte[0];
                    if (this.isValid(dataFrame)) {
                        return dataFrame;
                    }
                } else {
                    // Otherwise the bytes keep accumulating, unless they do not pass isValid, in
                    // which case they are discarded.
                    this.dataTmp = concatBytes(this.dataTmp, splitByte[0]);
                    if (!this.isValid(this.dataTmp)) {
                        this.dataTmp = new byte[0];
                    }
                }
            }
            return null;
        }
        public List<byte[]> parse(byte[] data, int len) {

            // Only the first len bytes are used, and len greater than data.length makes arraycopy
            // throw IndexOutOfBoundsException.
            byte[] newData = new byte[len];
            System.arraycopy(data, 0, newData, 0, len);
            byte[] dataReult = this.extractFrame(newData);
            // The result is null, not an empty list, when the first chunk gives no frame.
            if (dataReult == null) return null;
            List<byte[]> dataResults = new ArrayList<>();
            dataResults.add(dataReult);
            while (true) {
                // Empty input makes extractFrame work on dataTmp alone, pulling out each further
                // buffered frame until it returns null.
                dataReult = this.extractFrame(new byte[0]);
                if (dataReult == null) {
                    break;
                }
                dataResults.add(dataReult);
            }
            return dataResults;

        }

        //获取数据帧的长度；
        public abstract int getLengthExpected(byte[] data);


        //是否是帧头；
        public abstract boolean isValid(byte[] data);


        //分离数据帧，若没有返回，则若不足，则会下次继续
        public abstract byte[][] split(byte[] data);

        //将两个byte【】不溢出的情况下进行拼接；
        public static byte[] concatBytes(byte[] a, byte[] b) {
            // The sum is done in long so that two large arrays cannot overflow int. A total above
            // Integer.MAX_VALUE returns an empty array, which drops both inputs.
            long newLength = (long) a.length + (long) b.length;
            if (newLength > 2147483647L) {
                return new byte[0];
            } else {
                byte[] end = new byte[(int) newLength];
                System.arraycopy(a, 0, end, 0, a.length);
                System.arraycopy(b, 0, end, a.length, b.length);
                return end;
            }
        }

}
