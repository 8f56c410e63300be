package com.galbedex.rcsdk.common.pipeline;

import com.galbedex.rcsdk.comm.CommListener;
import com.galbedex.rcsdk.common.error.SkyException;
import com.galbedex.rcsdk.registry.Link;

/**
 * A byte channel of the app. PipelineManager registers it under its key, and the registry joins it to the one
 * link (socket or port) of that key; the link's events reach the pipeline's listener.
 */
public abstract class Pipeline implements CommListener {
    private volatile CommListener listener;
    private volatile Link link;

    public abstract PipelineType getPipelineType();

    public void setOnCommListener(CommListener listener) {
        this.listener = listener;
    }

    public boolean isConnected() {
        Link l = link;
        return l != null && l.isOpen();
    }

    public void writeData(byte[] data) {
        Link l = link;
        if (l != null && data != null) l.write(data, this);
    }

    /** Set by the registry when the pipeline joins a link, null when it leaves. */
    public void attach(Link link) {
        this.link = link;
    }

    @Override
    public void onConnectSuccess() {
        CommListener l = listener;
        if (l != null) l.onConnectSuccess();
    }

    @Override
    public void onReadData(byte[] data) {
        CommListener l = listener;
        if (l != null) l.onReadData(data);
    }

    @Override
    public void onConnectFail(SkyException e) {
        CommListener l = listener;
        if (l != null) l.onConnectFail(e);
    }

    @Override
    public void onDisconnect() {
        CommListener l = listener;
        if (l != null) l.onDisconnect();
    }
}
