/*
 * Copies an input stream into a new file under Downloads/HEQ through MediaStore. The Downloads
 * collection and RELATIVE_PATH need Android 10 or later.
 */
package com.galsatro.mission

import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore

import java.io.IOException
import java.io.InputStream

object FileUtils {

    private fun saveFileToDownloads(context: Context, inputStream: InputStream, fileName: String, mimeType: String) {
        val contentResolver: ContentResolver = context.contentResolver
        val contentValues = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, fileName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            put(MediaStore.MediaColumns.RELATIVE_PATH, "${Environment.DIRECTORY_DOWNLOADS}/HEQ")
        }

        val uri: Uri? = contentResolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, contentValues)

        // When insert returns null, nothing is written.
        if (uri != null) {
            try {
                contentResolver.openOutputStream(uri)?.use { outputStream ->
                    inputStream.copyTo(outputStream)
                }
            } catch (e: IOException) {
                // The half-written entry is deleted, so no broken file is left behind. copyTo does
                // not close the input stream, so the caller still owns it.
                contentResolver.delete(uri, null, null)
            }
        }
    }

}
