package com.peldevo.aoalibrary.accessory.listen;

/**
 * Only the first size bytes of each array are valid data.
 */
public interface ArlinkDataListener {
    /**
     * 收到的是数据流数据
     * @param streamId   id
     * @param date 数据
     * @param size 数据有效大小
     */
    void onStreamData(int streamId, byte[] date, int size);

    /**
     * 收到的是控制数据
     * @param date 数据
     * @param size 数据有效大小
     */
    void onCtrlData(byte[] date, int size);

}
