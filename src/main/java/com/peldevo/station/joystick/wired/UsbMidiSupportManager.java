/*
 * Tracks whether the USB function mode is MIDI and notifies registered listeners when that flag
 * flips. The flag starts from the sys.usb.state property, read through Fly.getProp in the
 * constructor. refreshFromSystem, UsbMidiReceiver or direct setSupported calls can update it
 * later. A failed read leaves the state null, which counts as unsupported.
 */
package com.peldevo.station.joystick.wired;

import android.content.Context;

import com.peldevo.station.log.Logger;
import com.peldevo.station.prorocol.Fly;

import java.util.concurrent.CopyOnWriteArraySet;

public final class UsbMidiSupportManager {

    public static final Logger logger = new Logger(Logger.LOG_TYPE_ALL,"UsbMidiSupportManager","normallogger");
    public static volatile UsbMidiSupportManager INSTANCE;

    public interface OnUsbMidiSupportChangedListener {
        void onUsbMidiSupportChanged(boolean supported);
    }

    /**
     * Copy-on-write lets setSupported iterate while other threads add or remove listeners, and a
     * listener registered twice is held once.
     */
    public final CopyOnWriteArraySet<OnUsbMidiSupportChangedListener> listeners = new CopyOnWriteArraySet<>();
    public volatile boolean supported;

    public static UsbMidiSupportManager getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (UsbMidiSupportManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new UsbMidiSupportManager(context);
                }
            }
        }
        return INSTANCE;
    }

    public UsbMidiSupportManager(Context context) {
        context.getApplicationContext();
        // 从系统属性读取当前USB功能模式，初始化 supported
        String usbState = null;
        try{
            usbState = Fly.getProp("sys.usb.state");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only the exact value midi counts, e.g. mtp,adb and midi,adb both give false.
        this.supported = "midi".equals(usbState);
        logger.d("read sys.usb.state='" + usbState + "' -> supported=" + supported);
    }


    public void addListener(OnUsbMidiSupportChangedListener listener) {
        if (listener == null) return;
        listeners.add(listener);
    }

    public void removeListener(OnUsbMidiSupportChangedListener listener) {
        if (listener == null) return;
        listeners.remove(listener);
    }

    public boolean isUsbMidiSupported() {
        return supported;
    }


    /**
     * 直接从系统属性刷新
     */
    public void refreshFromSystem() {
        String usbState = null;
        try{
            usbState = Fly.getProp("sys.usb.state");
        } catch (Exception e) {
            e.printStackTrace();
        }

        boolean nowSupported = "midi".equals(usbState);
        logger.d("read sys.usb.state='" + usbState + "' -> supported=" + nowSupported);
        setSupported(nowSupported);
    }

    /**
     * 更新支持状态，变化时通知所有监听器
     */
    public final void setSupported(boolean newSupported) {
        boolean old = this.supported;
        this.supported = newSupported;
        // Listeners run on the calling thread, and only when the value flips; one that throws is
        // logged and the rest are still called.
        if (old != newSupported) {
            logger.d("USB MIDI support changed: " + newSupported);
            for (OnUsbMidiSupportChangedListener l : listeners) {
                try {
                    l.onUsbMidiSupportChanged(newSupported);
                } catch (Throwable e) {
                    logger.e("Listener throw: " + e);
                }
            }
        }
    }



}
