package com.galbedex.rcsdk.core

import android.content.Context
import java.io.File

/**
 * The data_stream executable (it bridges the AR8030 radio's data to the local UDP ports): copied from the
 * app's assets into its files folder.
 */
object DataStreamInstaller {
    private const val NAME = "data_stream"

    fun getBinaryPath(context: Context): String = File(context.filesDir, NAME).absolutePath

    @Synchronized
    fun install(context: Context) {
        val target = File(getBinaryPath(context))
        if (target.isFile) return
        val part = File(target.path + ".part")
        context.assets.open(NAME).use { input -> part.outputStream().use { input.copyTo(it) } }
        part.setExecutable(true)
        part.renameTo(target)
    }
}
