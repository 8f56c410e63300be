package com.galbedex.rcsdk.common.pipeline;

/**
 * A USB serial adapter, the index-th one attached ("0" is the first), at a baud rate.
 */
public class USBSerialPortPipeline extends Pipeline {
    private final String index;
    private final int baudrate;

    public USBSerialPortPipeline(String index, int baudrate) {
        this.index = index;
        this.baudrate = baudrate;
    }

    @Override
    public PipelineType getPipelineType() {
        return PipelineType.USBSerialPort;
    }

    public String getUSBSerialPortKey() {
        return index;
    }

    public int getBaudrate() {
        return baudrate;
    }
}
