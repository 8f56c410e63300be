/*
 * Writes HID report bytes to the /dev/hidg0 node on a dedicated HandlerThread so callers never
 * block on I/O. start creates the thread and queues the first open. openDevice swaps in a new
 * stream and closes the old one; on failure it reschedules itself on the same handler until the
 * retry limit is reached. writeData queues writeReport on that thread, and a failed write queues a
 * close-and-reopen cycle. stop clears running, then queues closing of the stream and quitting of
 * the looper behind any work already posted.
 */
package com.peldevo.station.joystick.wired;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class HIDWriter {
    private static final String TAG = "HIDWriter";

    // 设备相关
    public FileOutputStream hidOutput;
    /**
     * Extra attempts allowed after the first failed open; 0 or a negative value means a single
     * attempt.
     */
    public int maxOpenRetryCount = 3; // 最大打开重试次数
    public long openRetryDelayMillis = 1000; // 重试间隔(ms)

    // 异步相关（写入线程）
    public Handler handler; // 写入线程的Handler
    /**
     * Set true only by a successful open, and false by stop or when retries run out; writeData and
     * the reopen path both check it.
     */
    public boolean running = false;


    // ========================= 设备打开逻辑 =========================

    /**
     * 打开HID设备，失败时自动重试
     * @param currentRetry 当前重试次数
     */
    public final void openDevice(int currentRetry) {
        try {
            // HID设备节点路径
            File hidDevice = new File("/dev/hidg0");
            FileOutputStream opened = new FileOutputStream(hidDevice);
            // The new stream is installed before the old one is closed, so hidOutput never passes
            // through null while writers check it.
            FileOutputStream previous = hidOutput;
            hidOutput = opened;
            if (previous != null) {
                try {
                    previous.close();
                } catch (IOException closeError) {
                    Log.e(TAG, "关闭旧连接失败：" + closeError.getMessage());
                }
            }
            running = true;
            Log.d(TAG, "HID设备已打开" +
                    (currentRetry > 0 ? " (重试" + currentRetry + "次后成功)" : ""));
        } catch (IOException e) {
            Log.e(TAG, "打开HID设备失败（第" + (currentRetry + 1) + "次尝试）：" + e.getMessage());
            // 未达到最大重试次数，延迟后重试
            if (currentRetry < maxOpenRetryCount) {
                Log.d(TAG, "将在" + openRetryDelayMillis + "ms后进行第" + (currentRetry + 2) + "次重试");
                Handler retryHandler = handler;
                // Handler is null after stop, in which case the retry is dropped.
                if (retryHandler != null) {
                    retryHandler.postDelayed(() -> openDevice(currentRetry + 1), openRetryDelayMillis);
                }
            } else {
                Log.e(TAG, "已达到最大打开重试次数（" + maxOpenRetryCount + "次），无法打开设备");
                running = false;
            }
        }
    }

    /**
     * 获取最大打开重试次数
     */
    public int getMaxOpenRetryCount() {
        return maxOpenRetryCount;
    }

    /**
     * 获取打开重试间隔(ms)
     */
    public long getOpenRetryDelayMillis() {
        return openRetryDelayMillis;
    }

    /**
     * 检查设备是否处于运行状态
     */
    public boolean isRunning() {
        return running;
    }

    /**
     * 设置最大打开重试次数
     * @param maxOpenRetryCount 最大重试次数（≥0）
     */
    public void setMaxOpenRetryCount(int maxOpenRetryCount) {
        this.maxOpenRetryCount = maxOpenRetryCount;
    }

    /**
     * 设置打开重试间隔(ms)
     * @param openRetryDelayMillis 间隔时间（≥0）
     */
    public void setOpenRetryDelayMillis(long openRetryDelayMillis) {
        this.openRetryDelayMillis = openRetryDelayMillis;
    }

    // ========================= 初始化方法 =========================

    /**
     * 构造函数1：使用默认参数
     * 默认最大重试3次，重试间隔1000ms
     */
    public HIDWriter() {
        this.maxOpenRetryCount = 3;
        this.openRetryDelayMillis = 1000;
    }

    /**
     * 构造函数2：自定义参数
     * @param maxOpenRetryCount 最大打开重试次数
     * @param openRetryDelayMillis 打开重试间隔(ms)
     */
    public HIDWriter(int maxOpenRetryCount, long openRetryDelayMillis) {
        this.maxOpenRetryCount = maxOpenRetryCount;
        this.openRetryDelayMillis = openRetryDelayMillis;
    }

    // ========================= 核心功能方法 =========================

    /**
     * 启动写入线程（必须调用，不启动则写入的数据不会生效）
     */
    public void start() {
        // 启动独立线程处理写入
        HandlerThread writerThread = new HandlerThread("HIDWriterThread");
        writerThread.start();
        // Every task for this writer (open, retries, writes, reopen, close) runs one at a time on
        // this looper, in post order.
        handler = new Handler(writerThread.getLooper());

        // 初始化时尝试打开设备（自动重试）
        handler.post(() -> openDevice(0));
    }

    /**
     * 停止写入线程并释放所有资源（调用后线程退出，资源关闭）
     * 注意：stop()后若再次调用start()，需要重新初始化线程
     */
    public void stop() {
        // Cleared first so writeData refuses new reports at once and a write failure no longer
        // queues a reopen.
        running = false; // 停止重试和写入

        // 停止写入线程
        if (handler != null) {
            // The looper is captured here because handler is nulled below, before the posted task
            // runs.
            Looper looper = handler.getLooper();
            handler.post(() -> {
                // 关闭输出流
                try {
                    OutputStream output = hidOutput;
                    if (output != null) {
                        output.close();
                        hidOutput = null;
                        Log.d(TAG, "HID设备已关闭");
                    }
                } catch (IOException e) {
                    Log.e(TAG, "关闭设备失败：" + e.getMessage());
                }
                // 退出线程
                looper.quitSafely();
            });
            // Nulling handler also stops openDevice from scheduling more retries; a delayed retry
            // that is not yet due is discarded by quitSafely.
            handler = null;
        }
    }

    /**
     * 写入数据（必须在start()之后调用才有效）
     * 操作在独立线程执行,不阻塞调用者
     * @param data HID报告
     */
    public boolean writeData(final byte[] data) {
        // 校验状态：未启动/设备未打开/数据为空
        Handler writeHandler = handler;
        // A true return only means the report was queued; write errors come up later in
        // writeReport and are only logged.
        if (!running || hidOutput == null || data == null || writeHandler == null) {
            Log.w(TAG, "写入失败：设备未就绪或数据为空");
            return false;
        }
        // The array is held by reference and read when the task runs, not at call time.
        writeHandler.post(() -> writeReport(data));
        return true;
    }

    /**
     * 执行写入并处理失败（在写入线程中运行）
     */
    public final void writeReport(byte[] data) {
        try {
            hidOutput.write(data);
            hidOutput.flush();

            // 打印写入数据的十六进制日志
            StringBuilder hexData = new StringBuilder();
            // Each byte is logged as two unsigned hex digits, e.g. {0x01, -1} becomes "01 FF ".
            for (byte b : data) {
                hexData.append(String.format("%02X ", b));
            }
            Log.d(TAG, "写入成功：" + hexData.toString());
        } catch (IOException e) {
            Log.w(TAG, "写入失败，已忽略：" + e.getMessage());
            // 写入失败时自动重建连接（不向上层抛异常）
            Handler reopenHandler = handler;
            if (running && reopenHandler != null) {
                // Runs later on the same thread: it closes the current stream and starts a new
                // open sequence from retry 0; if close throws, the reopen is skipped.
                reopenHandler.post(() -> {
                    try {
                        // 关闭旧连接
                        OutputStream output = hidOutput;
                        if (output != null) {
                            output.close();
                        }
                        // 重建连接
                        openDevice(0);
                    } catch (IOException ex) {
                        Log.e(TAG, "关闭旧连接失败：" + ex.getMessage());
                    }
                });
            }
        }
    }
}
