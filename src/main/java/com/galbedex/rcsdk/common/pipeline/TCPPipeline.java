package com.galbedex.rcsdk.common.pipeline;

/**
 * A TCP client to ip:port. With ping the connection is opened again whenever it fails or drops; with
 * connectInAfterPing it is opened only once the host answers a ping.
 */
public class TCPPipeline extends Pipeline {
    private final String ip;
    private final int port;
    private final boolean ping;
    private final boolean connectInAfterPing;

    public TCPPipeline(String ip, int port, boolean ping, boolean connectInAfterPing) {
        this.ip = ip;
        this.port = port;
        this.ping = ping;
        this.connectInAfterPing = connectInAfterPing;
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.TCP;
    }

    public String getTCPKey() {
        return ip + ":" + port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }

    public boolean getPing() {
        return ping;
    }

    public boolean getConnectInAfterPing() {
        return connectInAfterPing;
    }
}
