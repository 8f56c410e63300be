/*
 * Holds connection settings for a custom network RTK service; port defaults to 8002, mount point
 * to AUTO, others empty.
 */
package com.galsatro.drone.rtk

/**
 *自定义服务器相关设置
 */
class RTKCustomNetworkSetting {
    //服务器地址
    var serverAddress = ""
    //端口号
    var port = 8002
    //用户名
    var username = ""
    //密码
    var password = ""
    //挂载点
    var mountPoint = "AUTO"

    override fun toString(): String {
        return "serverAddress=$serverAddress,port=$port,username=$username,password=$password,mountPoint=$mountPoint"
    }
}
