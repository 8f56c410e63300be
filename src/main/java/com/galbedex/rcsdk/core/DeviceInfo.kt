/*
 * Every getter reads the current config at each call, so after setConfig all later lookups,
 * including the pipeline endpoints, use the new values.
 */
package com.galbedex.rcsdk.core

import com.galbedex.rcsdk.common.SDKConfig

/**
 * Static facts of the products: the endpoints of their radios (from the SDKConfig in force) and the header
 * of the binary RC frames.
 */
object DeviceInfo {
    /**
     * Binary RC frames start with these two bytes; Product.isReply compares a request's and a
     * reply's first two bytes against them.
     */
    private val HEADER = byteArrayOf(0x55, 0xAA.toByte())

    /**
     * Volatile so a config set on one thread is seen by getters on other threads.
     */
    @Volatile
    private var config = SDKConfig()

    /**
     * The object is kept as given, not copied, so later changes to its fields show through the
     * getters; SDKConfig.clone gives a separate copy.
     */
    fun setConfig(config: SDKConfig) {
        this.config = config
    }

    /**
     * A fresh copy on each call, so a caller changing it cannot alter the header.
     */
    fun frameHeader(): ByteArray = HEADER.copyOf()

    val productVersion get() = config.productVersion
    val hardwareVersion get() = config.hardwareVersion
    val serialNumber get() = config.serialNumber
    val firmwareVersion get() = config.firmwareVersion

    fun getH12SerialPath() = config.h12SerialPath
    fun getH12Baudrate() = config.h12Baudrate
    fun getH12ProBindPort() = config.h12ProBindPort
    fun getH12ProRemoteIp() = config.h12ProRemoteIp
    fun getH12ProRemotePort() = config.h12ProRemotePort
    fun getH16RemoteIp() = config.h16RemoteIp
    fun getH16Uart0BindPort() = config.h16Uart0BindPort
    fun getH16Uart0RemotePort() = config.h16Uart0RemotePort
    fun getH16Uart1BindPort() = config.h16Uart1BindPort
    fun getH16Uart1RemotePort() = config.h16Uart1RemotePort
    fun getH20RemoteIp() = config.h20RemoteIp
    fun getH20Uart0BindPort() = config.h20Uart0BindPort
    fun getH20Uart0RemotePort() = config.h20Uart0RemotePort
    fun getH20Uart1BindPort() = config.h20Uart1BindPort
    fun getH20Uart1RemotePort() = config.h20Uart1RemotePort
    fun getH30RemoteIp() = config.h30RemoteIp
    fun getH30Uart0Port() = config.h30Uart0Port
    fun getH30Uart1Port() = config.h30Uart1Port
}
