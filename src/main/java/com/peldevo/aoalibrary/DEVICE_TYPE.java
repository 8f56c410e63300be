/*
 * Names two device types as plain enum constants carrying no data.
 */
package com.peldevo.aoalibrary;

public enum DEVICE_TYPE {
    TYPE_8020,
    TYPE_8030
}
