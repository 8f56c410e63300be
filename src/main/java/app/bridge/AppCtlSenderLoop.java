/*
 * Runs as the sender thread of AppPacketQueue. It waits on the pending map until submit adds a
 * packet and calls notify. Holding the same lock, it clones the shared AppT state, lets each
 * pending AppPacket apply itself to the clone, and drops each packet whose operate returns true.
 * The filled copy goes out through sendAppCtl after the lock is released, and the loop then pauses
 * 100 ms. An interrupt or a failed clone ends the thread.
 */
package app.bridge;

import com.peldevo.station.prorocol.ProtocolHelper;
import com.peldevo.station.prorocol.bean.AppT;
import com.peldevo.station.prorocol.entity.AppPacket;

import java.util.Iterator;

/**
 * 发送线程的 Runnable body：
 *
 * synchronized(pending) {
 *     if (pending.size() == 0) pending.wait();
 *     if (pending.size() > 0) {
 *         snapshot = state.clone();        // 拿快照
 *         for (Iterator it = pending.keySet().iterator(); it.hasNext(); ) {
 *             entry = (AppPacket) pending.get(it.next());
 *             if (entry.operate(snapshot)) {
 *                 it.remove();
 *             }
 *         }
 *     }
 * }
 * if (snapshot != null) {
 *     helper.sendAppCtl(snapshot);
 * }
 * Thread.sleep(100);
 */
public final class AppCtlSenderLoop implements Runnable {
    public final AppPacketQueue queue;
    public final ProtocolHelper helper;

    public AppCtlSenderLoop(AppPacketQueue queue, ProtocolHelper helper) {
        this.queue = queue;
        this.helper = helper;
    }

    @Override
    public final void run() {
        AppT snapshot = null;

        while (true) {
            try {
                if (!queue.running) {
                    return;
                }
                // Reset on every pass, so a pass that applies nothing sends nothing rather than
                // resending the previous snapshot.
                snapshot = null;
                synchronized (queue.pending) {
                    int size = queue.pending.size();
                    if (size == 0) {
                        // wait releases the lock on pending, which lets submit put a packet and
                        // notify this thread.
                        queue.pending.wait();
                    }

                    if (queue.pending.size() > 0) {
                        // Packets change the clone, not queue.state, so the lat/lon that submit
                        // writes there stay untouched.
                        snapshot = (AppT) queue.state.clone();
                        Iterator it = queue.pending.keySet().iterator();

                        while (it.hasNext()) {
                            AppPacket.CMD key = (AppPacket.CMD) it.next();
                            AppPacket entry = (AppPacket) queue.pending.get(key);
                            if (entry.operate(snapshot)) {
                                // Packets whose operate returns false stay in the map and are
                                // applied again to the next snapshot.
                                it.remove();
                            }
                        }
                    }
                }

                if (snapshot != null) {
                    // The send happens outside the lock, so submit is not blocked while it runs.
                    helper.sendAppCtl(snapshot);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
                return;
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return;
            }

            try {
                Thread.sleep(100L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
