package com.galbedex.rcsdk.common.pipeline;

import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * Datagrams from the local bind port to the remote address. Pipelines on one bind port share its socket; each
 * takes the datagrams its filters let through (source IP, source port).
 */
public class UDPPipeline extends Pipeline {
    private final int bindPort;
    private final InetSocketAddress remote;
    private final boolean filterOutRemoteIP;
    private final boolean filterOutRemotePort;

    public UDPPipeline(int bindPort, String remoteIp, int remotePort, boolean filterOutRemoteIP, boolean filterOutRemotePort) {
        this.bindPort = bindPort;
        this.remote = new InetSocketAddress(remoteIp, remotePort);
        this.filterOutRemoteIP = filterOutRemoteIP;
        this.filterOutRemotePort = filterOutRemotePort;
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.UDP;
    }

    public int getUDPKey() {
        return bindPort;
    }

    public InetSocketAddress getRemote() {
        return remote;
    }

    /** Whether a datagram from this source is for this pipeline. */
    public boolean accepts(InetAddress address, int port) {
        return (!filterOutRemoteIP || address.equals(remote.getAddress()))
                && (!filterOutRemotePort || port == remote.getPort());
    }
}
