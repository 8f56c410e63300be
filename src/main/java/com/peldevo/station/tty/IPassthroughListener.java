package com.peldevo.station.tty;

/**
 * 透传数据监听接口。
 * <p>
 * 具体的透传实现（如蓝牙 SPP 或 UDP）会在收到对端数据后回调该方法，
 * 以便宿主进一步处理或转发（例如写入串口）。
 * </p>
 */
public interface IPassthroughListener {
    /**
     * 收到对端数据时回调。
     *
     * @param data 收到的数据
     * @param len  有效数据长度
     */
    void onDataReceived(byte[] data,int len);
}
