package com.peldevo.station.tty;

/**
 * 透传接口，所有透传（Passthrough）组件都应实现本接口。
 *
 * @param <T> Listener 类型（须为 IPassthroughListener 的子类型）
 */
public interface IPassthrough<T extends IPassthroughListener> {
    /**
     * 添加监听器。
     *
     * @param listener 需要监听透传事件的监听器
     */
    void addListener(T listener);

    /**
     * 移除监听器。
     *
     * @param listener 需要从监听列表移除的监听器
     */
    void removeListener(T listener);

    /**
     * 发送数据到对端。
     *
     * @param data 待发送的数据
     * @param len  有效数据长度
     */
    void sendData(byte[] data,int len);

    /**
     * @return 连接是否已建立
     */
    boolean isConnected();
}
