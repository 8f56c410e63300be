/*
 * Names the two device families in listener callbacks; each notifier here passes TYPE_8030.
 */
package com.peldevo.station.prorocol;

public enum DEVICE_TYPE {
    TYPE_8020, TYPE_8030
}
