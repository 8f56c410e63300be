package com.calvafen.base.utils

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.MediaStore
import android.provider.OpenableColumns
import com.calvafen.mvvmlazy.utils.GlobalUtils
import java.io.File

/** [dp] in pixels for the context's display, rounded. */
fun dip2px(context: Context, dp: Float): Int = (dp * context.resources.displayMetrics.density + 0.5f).toInt()

/** "mm:ss" below an hour, else "h:mm:ss". */
fun secondsToMinuteOrHours(seconds: Int): String = GlobalUtils.secondsToMinuteOrHours(seconds)

@JvmName("secondsToMinuteOrHoursOf")
fun Int.secondsToMinuteOrHours(): String = secondsToMinuteOrHours(this)

fun millisecondsToMinuteOrHours(milliseconds: Int): String = secondsToMinuteOrHours(milliseconds / 1000)

/**
 * A file-system path for [uri]: the path of a file uri; for a document or tree on external storage its path
 * there; else the provider's _data column; else a copy of the content in the cache directory. Null when
 * none of these can be had.
 */
fun uri2Path(context: Context, uri: Uri): String? {
    if (uri.scheme == ContentResolver.SCHEME_FILE) return uri.path
    if (uri.scheme != ContentResolver.SCHEME_CONTENT) return null
    if (uri.authority == "com.android.externalstorage.documents") {
        val id = if (DocumentsContract.isDocumentUri(context, uri)) DocumentsContract.getDocumentId(uri)
        else DocumentsContract.getTreeDocumentId(uri)
        val volume = id.substringBefore(':')
        val root = if (volume.equals("primary", true)) Environment.getExternalStorageDirectory().path else "/storage/$volume"
        return File(root, id.substringAfter(':', "")).path
    }
    runCatching {
        context.contentResolver.query(uri, arrayOf(MediaStore.MediaColumns.DATA), null, null, null)?.use {
            if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
        }
    }
    return runCatching {
        val name = context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
            ?.use { if (it.moveToFirst()) it.getString(0) else null } ?: uri.lastPathSegment ?: "file"
        val copy = File(File(context.cacheDir, "uri2Path").apply { mkdirs() }, File(name).name)
        context.contentResolver.openInputStream(uri)!!.use { input -> copy.outputStream().use { input.copyTo(it) } }
        copy.path
    }.getOrNull()
}
