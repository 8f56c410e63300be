package com.galbedex.rcsdk.comm;

import com.galbedex.rcsdk.common.error.SkyException;

/**
 * Events of a pipeline or connection: opened, bytes received, failed to open, closed.
 */
public interface CommListener {
    void onConnectSuccess();

    void onReadData(byte[] data);

    void onConnectFail(SkyException e);

    void onDisconnect();
}
