/*
 * Consumes raw frames from helper.queue on a dedicated thread, parses each one with Fly.parseCmd
 * and hands the parsed packet to every live listener together with helper.target. wait() on the
 * queue's monitor blocks the thread between frames.
 */
package app.bridge;

import com.peldevo.station.prorocol.Fly;
import com.peldevo.station.prorocol.ProtocolHelper;
import com.peldevo.station.prorocol.ProtocolListener;
import com.peldevo.station.prorocol.bean.BaseFlyPacket;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 协议读取线程的任务
 */
public final class ProtocolReadLoop implements Runnable {
    public final ProtocolHelper helper;

    public ProtocolReadLoop(ProtocolHelper h) { this.helper = h; }

    @Override
    public void run() {
        while (helper.running) {
            byte[] raw = null;
            synchronized (helper.queue) {
                // The thread waits only when the queue is empty and then checks the size again,
                // because wait can return through an interrupt or a spurious wakeup with nothing
                // queued. In that case raw stays null and the loop tries again.
                if (helper.queue.size() == 0) {
                    try {
                        helper.queue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                if (helper.queue.size() > 0) {
                    raw = helper.queue.poll();
                }
            }

            // Parsing and dispatch happen outside the lock, so the queue is not held while
            // listeners run.
            if (raw != null) {
                BaseFlyPacket packet = Fly.parseCmd(raw, raw.length);
                if (packet != null) {
                    // Listeners are held weakly; null entries and cleared references are skipped,
                    // not removed. The size is read once, so a listener added during dispatch
                    // first hears the next packet.
                    ArrayList<WeakReference<ProtocolListener>> listeners = helper.listeners;
                    int size = listeners.size();
                    for (int i = 0; i < size; i++) {
                        WeakReference<ProtocolListener> ref = listeners.get(i);
                        if (ref != null) {
                            ProtocolListener listener = ref.get();
                            if (listener != null) {
                                listener.onReadCmd(packet, helper.target, false);
                            }
                        }
                    }
                }
            }
        }
    }
}
