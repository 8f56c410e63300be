/*
 * Tracks the state of a config read: seq, mode, offset, a fixed length of 1011 and a 102400-byte
 * data buffer. operate marks a read as running and arms a 10-second main-thread timeout. If finish
 * or reset does not cancel that timeout first, it clears isReading and passes a null config to
 * each listener still alive. finish cancels the timeout and rewinds offset, seq and isRemote.
 */
package com.peldevo.station.prorocol.bean;

import android.os.Handler;
import android.os.Looper;

import com.peldevo.station.prorocol.DEVICE_TYPE;
import com.peldevo.station.prorocol.ProtocolListener;

import java.lang.ref.WeakReference;
import java.util.List;

public class GetCfg8030 {
    public int seq;
    public int mode;
    public int rsv;
    public int offset;
    public final int length = 1011;
    public boolean isReading = false;
    /**
     * Bound to the main looper, so the timeout runs on the UI thread, and
     * removeCallbacksAndMessages(null) drops every task this handler holds.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * finish and reset leave this buffer untouched, so old bytes remain until overwritten.
     */
    public byte[] data = new byte[1024 * 100];
    private final List<WeakReference<ProtocolListener>> listenerList;
    public boolean isRemote = false;

    public GetCfg8030(List<WeakReference<ProtocolListener>> listenerList) {
        this.listenerList = listenerList;
    }

    public void finish() {
        isReading = false;
        handler.removeCallbacksAndMessages(null);
        offset = 0;
        seq = 0;
        isRemote = false;
    }

    public void operate() {
        isReading = true;
        // Clearing first makes a repeated operate restart the 10-second window rather than add a
        // second timeout.
        handler.removeCallbacksAndMessages(null);
        // Read timeout: report an empty config to all listeners
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isReading = false;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        for (WeakReference<ProtocolListener> weakReference : listenerList) {
                            ProtocolListener listener = weakReference != null ? weakReference.get() : null;
                            if (listener != null) {
                                listener.onConfigJson(null, DEVICE_TYPE.TYPE_8030, isRemote);
                            }
                        }
                    }
                });
            }
        }, 10_000L);
    }

    public void reset() {
        finish();
    }

    @Override
    public String toString() {
        return "GetCfg8030{" +
                "seq=" + seq +
                ", mode=" + mode +
                ", rsv=" + rsv +
                ", offset=" + offset +
                ", length=" + length +
                ", isReading=" + isReading +
                ", isRemote=" + isRemote +
                "} " + super.toString();
    }
}
