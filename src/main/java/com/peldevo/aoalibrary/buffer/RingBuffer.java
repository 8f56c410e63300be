/*
 * Holds up to capacity non-null objects in first-in, first-out order in a fixed array, with
 * takeIndex following putIndex modulo capacity. put and get return false or null at once when the
 * buffer is full or empty, while putBlocking and getBlocking wait on the notFull and notEmpty
 * conditions of the single ReentrantLock. Each put path signals notEmpty and each get path signals
 * notFull. All index and count changes happen while that lock is held; isEmpty, isFull and size
 * read count without it.
 */
package com.peldevo.aoalibrary.buffer;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class RingBuffer<T> {
    // 使用数组存储元素
    public final Object[] elements;
    // 容量
    public final int capacity;
    // 放指针
    public final AtomicInteger putIndex = new AtomicInteger(0);
    // 取指针
    public final AtomicInteger takeIndex = new AtomicInteger(0);
    // 元素数量
    public final AtomicInteger count = new AtomicInteger(0);
    // 锁
    public final ReentrantLock lock = new ReentrantLock();
    public final Condition notEmpty = lock.newCondition();
    public final Condition notFull = lock.newCondition();

    public RingBuffer(int capacity) {
        if (capacity <= 0) {
            throw new IllegalArgumentException("容量必须大于0");
        }
        this.capacity = capacity;
        this.elements = new Object[capacity];
    }

    public int capacity() {
        return capacity;
    }

    public void clear() {
        lock.lock();
        try {
            // 清空数组
            for (int i = 0; i < capacity; i++) {
                // Dropping the references lets removed objects be garbage collected.
                elements[i] = null;
            }
            // 重置指针和计数
            takeIndex.set(0);
            putIndex.set(0);
            count.set(0);
            // 唤醒所有等待的线程
            notFull.signalAll();

        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    public T get() {
        lock.lock();
        try {
            if (count.get() == 0) {
                // Because put rejects null elements, a null result here can only mean the buffer
                // was empty.
                return null;
            }
            // The slot is nulled after reading so the array does not keep the returned object
            // reachable.
            T item = (T) elements[takeIndex.get()];
            // 清除引用
            elements[takeIndex.get()] = null;
            // 移动取指针
            takeIndex.set((takeIndex.get() + 1) % capacity);
            count.decrementAndGet();
            notFull.signal();
            return item;
        } finally {
            lock.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    public T getBlocking() throws InterruptedException {
        lock.lock();
        try {
            // A loop rather than an if, so the count is rechecked after every wake-up, including
            // spurious ones or when another taker got the element first.
            while (count.get() == 0) {
                notEmpty.await();
            }
            T item = (T) elements[takeIndex.get()];
            // 清除引用
            elements[takeIndex.get()] = null;
            // 移动取指针
            takeIndex.set((takeIndex.get() + 1) % capacity);
            count.decrementAndGet();
            notFull.signal();
            return item;
        } finally {
            lock.unlock();
        }

    }

    public boolean isEmpty() {
        return count.get() == 0;
    }

    public boolean isFull() {
        return count.get() == capacity;
    }

    @SuppressWarnings("unchecked")
    public T peek() {
        lock.lock();
        try {
            if (count.get() == 0) {
                return null;
            }
            // Returns the oldest element without moving takeIndex or changing count.
            return (T) elements[takeIndex.get()];
        } finally {
            lock.unlock();
        }
    }

    public boolean put(T item) {
        // Null is rejected before the lock is taken; this keeps null free to mean empty in get and
        // peek.
        Objects.requireNonNull(item, "不能添加null元素");
        lock.lock();
        try {
            // A full buffer leaves item out and returns false; nothing is overwritten.
            if (count.get() == capacity) {
                return false;
            }
            elements[putIndex.get()] = item;
            // 移动放指针
            putIndex.set((putIndex.get() + 1) % capacity);
            // 更新计数
            count.incrementAndGet();
            // 通知一个等待取元素的线程
            notEmpty.signal();
            return true;
        } finally {
            lock.unlock();
        }
    }

    public void putBlocking(T item) throws InterruptedException {
        Objects.requireNonNull(item, "不能添加null元素");
        lock.lock();
        try {
            // Waits until a get, getBlocking or clear frees a slot, rechecking fullness after each
            // wake-up.
            while (count.get() == capacity) {
                notFull.await();
            }
            elements[putIndex.get()] = item;
            // 移动放指针
            putIndex.set((putIndex.get() + 1) % capacity);
            // 更新计数
            count.incrementAndGet();
            // 通知一个等待取元素的线程
            notEmpty.signal();
        } finally {
            lock.unlock();
        }

    }

    public int size() {
        return count.get();
    }
}
