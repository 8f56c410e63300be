/*
 * Tracks one configuration write and its timeout. operate marks a write as in progress and starts
 * a ten-second timer on the main looper. finish or reset cancels that timer and clears the
 * progress fields. If the timer fires first, each listener that is still reachable is told the
 * write failed.
 */
package com.peldevo.station.prorocol.bean;

import android.os.Handler;
import android.os.Looper;

import com.peldevo.station.prorocol.DEVICE_TYPE;
import com.peldevo.station.prorocol.ProtocolListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class SetCfg8030 {
    public int seq;
    public int total_length;
    public int total_crc16;

    public int offset;
    public int length;
    public boolean isWriting = false;

    /**
     * Bound to the main looper, so the timeout runnable runs on the UI thread;
     * removeCallbacksAndMessages(null) on it removes only what this handler posted.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    public byte[] data = null;
    public boolean isRemote = false;

    private final List<WeakReference<ProtocolListener>> listenerList;

    public SetCfg8030(List<WeakReference<ProtocolListener>> l) {
        listenerList = l;
    }

    public void finish() {
        isWriting = false;
        handler.removeCallbacksAndMessages(null);
        // Only the progress fields are cleared; total_length, total_crc16 and length keep their
        // values.
        offset = 0;
        seq = 0;
        data = null;
        isRemote = false;
    }

    public void operate() {
        isWriting = true;
        // Cancelling first means a repeated call restarts the ten seconds instead of adding a
        // second timer.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                isWriting = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (WeakReference<ProtocolListener> l : listenerList) {
                            // Null entries and listeners that have been garbage-collected are
                            // skipped.
                            ProtocolListener listener = l != null ? l.get() : null;
                            if (listener != null) {
                                // isRemote is read when this runs, not when operate was called.
                                listener.onSetConfigJson(false, DEVICE_TYPE.TYPE_8030, isRemote);
                            }
                        }
                    }
                });

            }
        }, 10000);
    }

    public void reset() {
        finish();
    }

    @Override
    public String toString() {
        return "SetCfg8030{" +
                "seq=" + seq +
                ", total_length=" + total_length +
                ", total_crc16=" + total_crc16 +
                ", offset=" + offset +
                ", length=" + length +
                ", isWriting=" + isWriting +
                ", isRemote=" + isRemote +
                '}';
    }
}
