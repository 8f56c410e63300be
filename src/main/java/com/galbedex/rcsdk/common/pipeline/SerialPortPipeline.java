package com.galbedex.rcsdk.common.pipeline;

/**
 * A serial device (tty path) at a baud rate; pipelines on one path share the open port.
 */
public class SerialPortPipeline extends Pipeline {
    private final String path;
    private final int baudrate;

    public SerialPortPipeline(String path, int baudrate) {
        this.path = path;
        this.baudrate = baudrate;
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.SerialPort;
    }

    public String getSerialPortKey() {
        return path;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
