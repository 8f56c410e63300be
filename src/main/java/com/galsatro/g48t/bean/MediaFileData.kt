/*
 * Starting packet index plus chunk bytes, both empty or zero by default.
 */
package com.galsatro.g48t.bean

class MediaFileData: BaseDownloadData() {

    var startPacketIndex = 0
    var packetData = ByteArray(0)
}
