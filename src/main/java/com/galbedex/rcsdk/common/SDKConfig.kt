package com.galbedex.rcsdk.common

/**
 * Endpoints of each product's radio and the identity of the handset, as RCSDKManager.setConfig sets them.
 * The defaults are the products' own addresses on the radio network.
 */
class SDKConfig : Cloneable {
    var h12SerialPath = "/dev/ttyHS0"
    var h12Baudrate = 57600
    var h12ProBindPort = 14550
    var h12ProRemoteIp = "192.168.144.11"
    var h12ProRemotePort = 14550
    var h16RemoteIp = "192.168.144.11"
    var h16Uart0BindPort = 14550
    var h16Uart0RemotePort = 14550
    var h16Uart1BindPort = 14551
    var h16Uart1RemotePort = 14551
    var h20RemoteIp = "192.168.144.11"
    var h20Uart0BindPort = 14550
    var h20Uart0RemotePort = 14550
    var h20Uart1BindPort = 14551
    var h20Uart1RemotePort = 14551
    var h30RemoteIp = "192.168.144.11"
    var h30Uart0Port = 14550
    var h30Uart1Port = 14551
    var productVersion = 0
    var hardwareVersion = 0
    var serialNumber = ""
    var firmwareVersion = ""

    public override fun clone(): SDKConfig = super.clone() as SDKConfig
}
