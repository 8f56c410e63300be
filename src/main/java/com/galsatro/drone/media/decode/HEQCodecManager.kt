/*
 * Implements ICodecManager with empty bodies: create, sendDataToDecoder and destroy do nothing,
 * and both size getters return 0.
 */
package com.galsatro.drone.media.decode

import android.content.Context
import android.view.Surface

@Deprecated("暂未实现")
class HEQCodecManager : ICodecManager {

    override fun create(context: Context, surface: Surface, width: Int, height: Int) {

    }

    override fun sendDataToDecoder(data: ByteArray, dataSize: Int) {
    }

    override fun getWidth(): Int {
        return 0
    }

    override fun getHeight(): Int {
        return 0
    }

    override fun destroy() {
    }
}
