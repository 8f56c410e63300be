/*
 * Turns upgrade messages into calls on helper.listener, chosen by message.what: 10 onStart, 11
 * onFlashing, 12 onProcess and 15 onResend with the FrameIndex and FrameTotal ints from the
 * message bundle, 13 onFail with message.obj as text, 14 onComplete; any other code is ignored.
 * The listener field is read as each message is handled, so a null listener drops it, and any
 * exception, including one thrown by a callback, is printed rather than passed to the looper.
 */
package com.peldevo.station.prorocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class UpgradeMessageHandler extends Handler {
    public final UpgradeHelper helper;

    /**
     * Uses the no-argument Handler constructor, which binds to the Looper of the thread creating
     * this object and throws if that thread has none.
     */
    public UpgradeMessageHandler(UpgradeHelper upgradeHelper) {
        this.helper = upgradeHelper;
    }

    @Override
    public final void handleMessage(Message message) {
        try {
            switch (message.what) {
                case 10:
                    if (this.helper.listener != null) {
                        this.helper.listener.onStart();
                        return;
                    }
                    return;
                case 11:
                    if (this.helper.listener != null) {
                        this.helper.listener.onFlashing();
                        return;
                    }
                    return;
                case 12:
                    Bundle bundle = message.getData();
                    // getInt returns 0 for a missing key, so a message without these extras
                    // reports frame 0 of 0.
                    int frameIndex = bundle.getInt("FrameIndex");
                    int frameTotal = bundle.getInt("FrameTotal");
                    if (this.helper.listener != null) {
                        this.helper.listener.onProcess(frameIndex, frameTotal);
                        return;
                    }
                    return;
                case 13:
                    if (this.helper.listener != null) {
                        // A null obj throws here and is caught below, so onFail is not called.
                        this.helper.listener.onFail(message.obj.toString());
                        return;
                    }
                    return;
                case 14:
                    if (this.helper.listener != null) {
                        this.helper.listener.onComplete();
                        return;
                    }
                    return;
                case 15:
                    Bundle bundle2 = message.getData();
                    int resendIndex = bundle2.getInt("FrameIndex");
                    int resendTotal = bundle2.getInt("FrameTotal");
                    if (this.helper.listener != null) {
                        this.helper.listener.onResend(resendIndex, resendTotal);
                        return;
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
