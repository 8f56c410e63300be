package com.calvafen.base.mmkv

import com.tencent.mmkv.MMKV

/**
 * The app's settings store over the default MMKV instance (MMKV.initialize must have run, as in MyApplication).
 */
object MMKVClient {
    private val mmkv: MMKV get() = MMKV.defaultMMKV()

    /** Stores a String, Int, Long, Boolean, Float or Double; null removes the key. */
    fun encode(key: String, value: Any?) {
        when (value) {
            null -> mmkv.removeValueForKey(key)
            is String -> mmkv.encode(key, value)
            is Int -> mmkv.encode(key, value)
            is Long -> mmkv.encode(key, value)
            is Boolean -> mmkv.encode(key, value)
            is Float -> mmkv.encode(key, value)
            is Double -> mmkv.encode(key, value)
            else -> throw IllegalArgumentException("cannot store ${value.javaClass.name} under $key")
        }
    }

    fun decodeString(key: String, defaultValue: String? = null): String? = mmkv.decodeString(key, defaultValue)

    fun decodeInt(key: String, defaultValue: Int = 0): Int = mmkv.decodeInt(key, defaultValue)

    fun decodeBool(key: String, defaultValue: Boolean = false): Boolean = mmkv.decodeBool(key, defaultValue)

    fun decodeLong(key: String, defaultValue: Long = 0L): Long = mmkv.decodeLong(key, defaultValue)

    fun decodeDouble(key: String, defaultValue: Double = 0.0): Double = mmkv.decodeDouble(key, defaultValue)
}
