/*
 * Holds one group of a route upload: a timestamp, the total point count, the current index, ten
 * latitude and longitude slots, and the route's total length. The coordinate arrays are created
 * with ten entries each, so any slot left unfilled reads 0.0.
 */
package com.peldevo.station.prorocol.bean;

import java.util.Arrays;

/**
 *APP ---> 跨设备， 出发航线时向FCU发送数据，1hz
 */
public class MissionT{
    //航线的发包时间。第一帧和最后一帧的时间戳必须一致
    public long timestamp;
    //航线点总个数（10个点为一组），包括H点
    public int count;
    //当前航线点的index，0表示H点，其它为航点index.
    public int index;
    //航线的纬度
    public float lat[] = new float[10];
    //航线的经度
    public float lon[] = new float[10];
    //航线的总长度
    public float distance;

    /**
     * Arrays.toString prints all ten slots, including unused zeros.
     */
    @Override
    public String toString() {
        return "MissionT{" +
                "timestamp=" + timestamp +
                ", count=" + count +
                ", index=" + index +
                ", lat=" + Arrays.toString(lat) +
                ", lon=" + Arrays.toString(lon) +
                ", distance=" + distance +
                '}';
    }
}
