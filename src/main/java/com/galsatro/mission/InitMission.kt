/*
 * Calls MMKV.initialize, which MMKV requires before any instance is used.
 */
package com.galsatro.mission

import android.content.Context

import com.tencent.mmkv.MMKV

object InitMission {
    fun initMMKV(context: Context) {
        MMKV.initialize(context);
    }
}
