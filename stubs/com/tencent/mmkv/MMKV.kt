// Stand-in for Tencent MMKV (com.tencent.mmkv.MMKV), whose native library does not load on the JVM: the
// members this project calls. Values are kept in a properties file under the root directory that initialize
// sets (the context's files dir + "/mmkv"), written through on every change, so they outlive the instance.
package com.tencent.mmkv

import android.content.Context
import java.io.File
import java.util.Properties

class MMKV private constructor(private val file: File) {
    private val values = Properties().apply { if (file.exists()) file.inputStream().use { load(it) } }

    fun encode(key: String, value: Boolean) = put(key, value.toString())
    fun encode(key: String, value: Int) = put(key, value.toString())
    fun encode(key: String, value: Long) = put(key, value.toString())
    fun encode(key: String, value: Float) = put(key, value.toString())
    fun encode(key: String, value: Double) = put(key, value.toString())
    fun encode(key: String, value: String) = put(key, value)

    fun decodeBool(key: String, defaultValue: Boolean) = get(key)?.toBooleanStrictOrNull() ?: defaultValue
    fun decodeInt(key: String, defaultValue: Int) = get(key)?.toIntOrNull() ?: defaultValue
    fun decodeLong(key: String, defaultValue: Long) = get(key)?.toLongOrNull() ?: defaultValue
    fun decodeDouble(key: String, defaultValue: Double) = get(key)?.toDoubleOrNull() ?: defaultValue
    fun decodeString(key: String, defaultValue: String?): String? = get(key) ?: defaultValue

    @Synchronized
    fun removeValueForKey(key: String) {
        if (values.remove(key) != null) save()
    }

    @Synchronized
    private fun get(key: String): String? = values.getProperty(key)

    @Synchronized
    private fun put(key: String, value: String): Boolean {
        values.setProperty(key, value)
        save()
        return true
    }

    /** Writes a temporary file and renames it over the store, so a crash never leaves half a file. */
    private fun save() {
        val temp = File(file.path + ".tmp")
        temp.outputStream().use { values.store(it, null) }
        if (!temp.renameTo(file)) throw IllegalStateException("cannot write $file")
    }

    companion object {
        private var rootDir: File? = null
        private var default: MMKV? = null

        /** Sets the root directory; the stores are read from their files again, as in a new process. */
        @JvmStatic
        @Synchronized
        fun initialize(context: Context): String {
            val dir = File(context.filesDir, "mmkv").apply { mkdirs() }
            rootDir = dir
            default = null
            return dir.path
        }

        @JvmStatic
        @Synchronized
        fun defaultMMKV(): MMKV = default ?: MMKV(
            File(rootDir ?: throw IllegalStateException("You should Call MMKV.initialize() first."), "mmkv.default")
        ).also { default = it }
    }
}
