package com.galbedex.fpvlibrary.usb;

/**
 * Keeps a fixed-size byte ring buffer. Reads advance front, writes advance tail, and both wrap to
 * 0 at the capacity. isEmpty and isFull flags track the two ends alongside the indexes. Every
 * method runs under one lock, so a writer thread and a reader thread can share an instance. write
 * stores only as many bytes as there is free space, and read returns at most the bytes held. Both
 * return the count actually moved, and 0 when nothing moves.
 */
public class FiFo {
    private byte[] buffer;

    /**
     * 缓冲区容量
     */
    private int FIFO_SIZE;

    /**
     * 前指针位置
     */
    private int front = 0;

    /**
     * 后指针位置
     */
    private int tail = 0;


    /**
     * 判断fifo是否是空的
     */
    private boolean isEmpty = true;

    /**
     * 判断fifo是否满了
     */
    private boolean isFull = false;

    private Object lock = new Object();

    public FiFo() {
        // Default capacity is 4 * 1024 * 1024 = 4194304 bytes.
        this.FIFO_SIZE = 4 * 1024 * 1024;
        this.buffer = new byte[FIFO_SIZE];
    }

    public FiFo(int capacity) {
        this.FIFO_SIZE = capacity;
        this.buffer = new byte[FIFO_SIZE];
    }


    /**
     * 从缓冲区读数据
     *
     * @param tempbuf 接收数据的暂时缓冲区
     * @param size    请求读出的数据大小
     * @return 实际读出的数据大小
     */

    public int read(byte[] tempbuf, int size) {

        synchronized (lock) {

            int readSize = 0;

            // getActualSize takes the same lock again, which Java's reentrant monitors allow.
            int remainingData = getActualSize();

            if (size < 1 || isEmpty || remainingData == 0) {
                return readSize;
            }

            // The buffer stays non-empty only when strictly more data remains than requested.
            // Reading exactly the remaining count empties it.
            if (remainingData > size) {
                readSize = size;
                isEmpty = false;
            } else {
                readSize = remainingData;
                isEmpty = true;
            }

            // 快读

            if (isFull) {

                isFull = false;

            }

            // When tail is ahead of front, the stored bytes are contiguous and one copy suffices.
            if (tail > front) {

                System.arraycopy(buffer, front, tempbuf, 0, readSize);

                front += readSize;

            } else {
                // Example: capacity 10, front 8, tail 3, readSize 4. The first copy takes bytes 8
                // to 9, the second takes 0 to 1, and front becomes 8 + 4 - 10 = 2.
                if (readSize > FIFO_SIZE - front) {
                    System.arraycopy(buffer, front, tempbuf, 0, FIFO_SIZE - front);
                    System.arraycopy(buffer, 0, tempbuf, FIFO_SIZE - front, readSize - (FIFO_SIZE - front));
                } else {
                    System.arraycopy(buffer, front, tempbuf, 0, readSize);
                }
                front = (front + readSize < FIFO_SIZE) ? front + readSize : front + readSize - FIFO_SIZE;
            }
            return readSize;
        }


    }


    /**
     * 写数据到缓冲区
     *
     * @param tempbuf 待写入的数据
     * @param size    写入数据长度
     * @return 实际写入的数据长度
     */
    public int write(byte[] tempbuf, int size) {
        synchronized (lock) {

            int writeSize = 0;

            int buffer_used = getActualSize();

            if (size < 1 || isFull) {
                return writeSize;
            }

            // 可用缓冲区大小
            if ((FIFO_SIZE - buffer_used) > size) {
                writeSize = size;
                isFull = false;
            } else {
                writeSize = FIFO_SIZE - buffer_used;
                isFull = true;
            }

            if (isEmpty) {
                isEmpty = false;
            }

            // 快写
            if (tail >= front) {
                if ((FIFO_SIZE - tail) >= writeSize) {
                    System.arraycopy(tempbuf, 0, buffer, tail, writeSize);
                    // A tail that lands exactly on the capacity resets to 0.
                    tail = tail + writeSize < FIFO_SIZE ? tail + writeSize : 0;
                } else {
                    System.arraycopy(tempbuf, 0, buffer, tail, FIFO_SIZE - tail);
                    // Example: capacity 10, front 3, tail 8, writeSize 4. Two bytes go to 8 to 9,
                    // two go to 0 to 1, and tail becomes 2.
                    System.arraycopy(tempbuf, FIFO_SIZE - tail, buffer, 0, writeSize - (FIFO_SIZE - tail));
                    tail = tail + writeSize - FIFO_SIZE;
                }
            } else {
                // With tail behind front, the free space lies between them, so one copy fits.
                System.arraycopy(tempbuf, 0, buffer, tail, writeSize);
                tail = tail + writeSize >= FIFO_SIZE ? tail + writeSize - FIFO_SIZE : tail + writeSize;
            }
            return writeSize;
        }


    }

    public int getActualSize() {
        synchronized (lock) {
            // 实际已用
            int buffer_used = 0;
            if (isEmpty) {
                buffer_used = 0;
            } else {
                // Wrapped example: capacity 10, front 8, tail 3 gives 10 - (8 - 3) = 5 bytes used.
                buffer_used = tail >= front ? (tail - front) : (FIFO_SIZE - (front - tail));
            }
            return buffer_used;
        }
    }

}
