/*
 * Queues bytes first in, first out inside a fixed array, with readIndex following writeIndex
 * around the array modulo capacity. Single-byte, array-slice and ByteBuffer writes feed the same
 * state that single-byte and array-slice reads drain. Every method that touches the indices or
 * count does so inside a synchronized block on the shared lock object. Writes never overwrite
 * unread bytes: bulk writes store only what fits and return that number, and bulk reads return
 * fewer bytes than asked when less is buffered, so callers go by the returned counts.
 */
package com.peldevo.aoalibrary.buffer;

import java.nio.ByteBuffer;

/**
 * 线程安全的环形缓冲区，支持多线程读写数据。
 */
public class ByteRingBuffer {
    public final byte[] buffer;  // 缓冲区数组
    public int readIndex;        // 读取位置索引
    public int writeIndex;       // 写入位置索引
    /**
     * Kept alongside the indices because readIndex equals writeIndex both when the buffer is empty
     * and when it is full; count tells the two apart and stays between 0 and capacity.
     */
    public int count;            // 当前缓冲区中的数据量
    public final int capacity;   // 缓冲区总容量
    public final Object lock = new Object(); // 用于线程安全的同步锁

    /**
     * 构造函数
     *
     * @param capacity 缓冲区的总容量
     */
    public ByteRingBuffer(int capacity) {
        // A zero capacity would make every modulo index update divide by zero, so it is rejected
        // here.
        if (capacity <= 0) {
            throw new IllegalArgumentException("Buffer capacity must be positive");
        }
        this.capacity = capacity;
        this.buffer = new byte[capacity];
        this.readIndex = 0;
        this.writeIndex = 0;
        this.count = 0;
    }

    /**
     * 获取缓冲区当前可用数据量
     *
     * @return 可用的数据量
     */
    public int available() {
        synchronized (lock) {
            return count;
        }
    }

    /**
     * 获取缓冲区总容量
     *
     * @return 缓冲区的总容量
     */
    public int capacity() {
        return capacity;
    }

    /**
     * 清空缓冲区，将读写索引和数据量重置为初始状态
     */
    public void clear() {
        synchronized (lock) {
            readIndex = 0;
            writeIndex = 0;
            count = 0;
        }
    }

    /**
     * 检查缓冲区是否为空
     *
     * @return 如果缓冲区为空，返回 true；否则返回 false
     */
    public boolean isEmpty() {
        synchronized (lock) {
            return count == 0;
        }
    }

    /**
     * 检查缓冲区是否已满
     *
     * @return 如果缓冲区已满，返回 true；否则返回 false
     */
    public boolean isFull() {
        synchronized (lock) {
            return count == capacity;
        }
    }

    /**
     * 从缓冲区中读取一个字节
     *
     * @return 读取的字节，范围为 0-255；如果缓冲区为空，返回 -1
     */
    public int read() {
        synchronized (lock) {
            if (count == 0) {
                return -1; // 缓冲区为空，返回 -1
            }
            byte value = buffer[readIndex];
            // Wraps the index back to the start, e.g. capacity 4 and readIndex 3 gives 0.
            readIndex = (readIndex + 1) % capacity; // 移动读取索引
            count--;
            // Masking returns a stored 0xFF as 255 rather than -1, so -1 only ever means empty.
            return value & 0xFF; // 返回 0-255 范围的无符号字节
        }
    }

    /**
     * 获取缓冲区剩余可写入的容量
     *
     * @return 剩余的容量
     */
    public int remainingCapacity() {
        synchronized (lock) {
            return capacity - count;
        }
    }

    /**
     * 向缓冲区写入一个字节
     *
     * @param value 要写入的字节值
     * @return 如果写入成功，返回 true；如果缓冲区已满，返回 false
     */
    public boolean write(byte value) {
        synchronized (lock) {
            // A full buffer drops the byte and reports false instead of overwriting the oldest
            // unread byte.
            if (count == capacity) {
                return false; // 缓冲区已满，无法写入
            }
            buffer[writeIndex] = value;
            writeIndex = (writeIndex + 1) % capacity; // 移动写入索引
            count++;
            return true;
        }
    }

    /**
     * 从给定的字节数组中写入数据到缓冲区
     *
     * @param data   要写入的字节数组
     * @param offset 数组中写入数据的起始偏移量
     * @param length 要写入的数据长度
     * @return 实际写入的数据量
     */
    public int write(byte[] data, int offset, int length) {
        // Null data or a non-positive length returns 0 before the bounds are checked, so neither
        // throws, even with a bad offset.
        if (data == null || length <= 0) {
            return 0;
        }

        if (offset < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException("Offset and length out of bounds");
        }

        synchronized (lock) {
            if (count == capacity) {
                return 0; // 缓冲区已满，无法写入
            }

            int remaining = capacity - count;
            // When fewer bytes fit than requested, only toWrite are stored and the rest of the
            // caller's slice is left for a later call.
            int toWrite = Math.min(length, remaining); // 确定实际可写入的数据量

            // 首先写入到缓冲区尾部
            int part1 = Math.min(toWrite, capacity - writeIndex);
            // The copy is split at the array end: with capacity 8, writeIndex 6, count 0 and
            // length 5, part1 is 2 into slots 6 and 7, then 3 more go to slots 0 to 2.
            System.arraycopy(data, offset, buffer, writeIndex, part1);

            // 如果需要，从缓冲区头部继续写入
            if (part1 < toWrite) {
                System.arraycopy(data, offset + part1, buffer, 0, toWrite - part1);
            }

            // toWrite never exceeds capacity, so one modulo brings the index back in range; in the
            // example (6 + 5) % 8 gives 3.
            writeIndex = (writeIndex + toWrite) % capacity; // 更新写索引
            count += toWrite;
            return toWrite;
        }
    }

    /**
     * 从缓冲区读取数据到给定的字节数组中
     *
     * @param data   要读取的字节数组
     * @param offset 数组中读取数据的起始偏移量
     * @param length 要读取的数据长度
     * @return 实际读取的数据量
     */
    public int read(byte[] data, int offset, int length) {
        if (data == null || length <= 0) {
            return 0;
        }

        if (offset < 0 || offset + length > data.length) {
            throw new IndexOutOfBoundsException("Offset and length out of bounds");
        }

        synchronized (lock) {
            if (count == 0) {
                return 0; // 缓冲区为空，无法读取
            }

            // Reads at most what is buffered, so a request larger than count returns count bytes.
            int toRead = Math.min(length, count); // 实际读取的数据量

            // 首先读取到缓冲区尾部
            int part1 = Math.min(toRead, capacity - readIndex);
            System.arraycopy(buffer, readIndex, data, offset, part1);

            // 如果需要，从缓冲区头部继续读取
            if (part1 < toRead) {
                // Bytes that wrapped past the array end are read from slot 0 onward, in the same
                // order they were written.
                System.arraycopy(buffer, 0, data, offset + part1, toRead - part1);
            }

            readIndex = (readIndex + toRead) % capacity; // 更新读索引
            count -= toRead;
            return toRead;
        }
    }

    /**
     * 从给定的字节数组中写入数据到缓冲区，整个数组
     *
     * @param data 要写入的字节数组
     * @return 实际写入的数据量
     */
    public int write(byte[] data) {
        return write(data, 0, data.length);
    }

    /**
     * 从缓冲区读取数据到给定的字节数组中，整个数组
     *
     * @param data 要读取的字节数组
     * @return 实际读取的数据量
     */
    public int read(byte[] data) {
        return read(data, 0, data.length);
    }

    /**
     * 从ByteBuffer写入数据到环形缓冲区
     *
     * @param byteBuffer 要写入的ByteBuffer
     * @return 实际写入的字节数
     */
    public int write(ByteBuffer byteBuffer) {
        if (byteBuffer == null || !byteBuffer.hasRemaining()) {
            return 0;
        }

        synchronized (lock) {
            if (count == capacity) {
                return 0; // 缓冲区已满，无法写入
            }

            int remaining = capacity - count;
            // Only as many bytes as fit are taken from byteBuffer; the rest stay in it for a later
            // call.
            int toWrite = Math.min(byteBuffer.remaining(), remaining);

            if (toWrite <= 0) {
                return 0;
            }
            // 保存当前ByteBuffer的limit
            int originalLimit = byteBuffer.limit();

            // 限制要写入的数据量
            byteBuffer.limit(byteBuffer.position() + toWrite);

            // 首先写入到缓冲区尾部
            int part1 = Math.min(toWrite, capacity - writeIndex);
            if (part1 > 0) {
                int partLimit = byteBuffer.limit();
                byteBuffer.limit(byteBuffer.position() + part1);
                // Each relative get copies from the current position and advances it, so the
                // second get continues right after the bytes copied here.
                byteBuffer.get(buffer, writeIndex, part1);
                byteBuffer.limit(partLimit);
            }

            // 如果需要，从缓冲区头部继续写入
            if (part1 < toWrite) {
                byteBuffer.get(buffer, 0, toWrite - part1);
            }

            // 恢复ByteBuffer的limit
             byteBuffer.limit(originalLimit);

            // On return byteBuffer's position has advanced by toWrite and its original limit is
            // restored.
            writeIndex = (writeIndex + toWrite) % capacity; // 更新写索引
            count += toWrite;
            return toWrite;
        }

    }
}
