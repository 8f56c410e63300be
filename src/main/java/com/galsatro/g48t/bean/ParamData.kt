/*
 * Parameter reply of a download: total file length and a 16-bit CRC.
 */
package com.galsatro.g48t.bean

class ParamData: BaseDownloadData() {

    var fileLength = 0
    var crc: Short = 0
}
