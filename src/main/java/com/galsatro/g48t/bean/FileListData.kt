/*
 * Data chunk from a download reply: its starting packet index and raw bytes.
 */
package com.galsatro.g48t.bean

class FileListData: BaseDownloadData() {

    var startPacketIndex = 0
    var packetData = ByteArray(0)
}
