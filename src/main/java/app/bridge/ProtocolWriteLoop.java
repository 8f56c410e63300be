package app.bridge;

import com.peldevo.station.prorocol.ProtocolHelper;
import com.peldevo.station.prorocol.ProtocolListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Drains the helper's write queue and fans out to listeners.
 *
 * <p>The Runnable body takes the next queued byte array under the
 * write-queue lock, then iterates over the weak listener list and passes the
 * bytes to each registered ProtocolListener.onWrite().
 *
 * <p>Loop structure:
 * <ol>
 *   <li>while (running):</li>
 *   <li>    synchronized(writeQueue):</li>
 *   <li>        if writeQueue.size() == 0: writeQueue.wait()</li>
 *   <li>        if writeQueue.size() > 0: data = writeQueue.poll()</li>
 *   <li>    if data != null:</li>
 *   <li>        for listener in listeners: listener.onWrite(data)</li>
 * </ol>
 */
public final class ProtocolWriteLoop implements Runnable {

    public final ProtocolHelper helper;

    public ProtocolWriteLoop(ProtocolHelper helper) {
        this.helper = helper;
    }

    @Override
    public final void run() {
        // running is rechecked only after a wait returns, so stopping this thread also needs a
        // notify on writeQueue.
        while (helper.running) {
            byte[] data = null;
            synchronized (helper.writeQueue) {
                if (helper.writeQueue.size() == 0) {
                    try {
                        helper.writeQueue.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                // Rechecked after the wait, so a wakeup with nothing queued leaves data null and
                // the loop goes round again.
                if (helper.writeQueue.size() > 0) {
                    data = helper.writeQueue.poll();
                }
            }
            // Listeners are called outside the lock, so producers can keep queuing while onWrite
            // runs.
            if (data != null) {
                ArrayList listeners = helper.listeners;
                // Size is read once; null entries and cleared references are skipped, not removed.
                int size = listeners.size();
                for (int i = 0; i < size; i++) {
                    Object ref = listeners.get(i);
                    WeakReference wr = (WeakReference) ref;
                    if (wr != null) {
                        ProtocolListener listener = (ProtocolListener) wr.get();
                        if (listener != null) {
                            listener.onWrite(data);
                        }
                    }
                }
            }
        }
    }
}
