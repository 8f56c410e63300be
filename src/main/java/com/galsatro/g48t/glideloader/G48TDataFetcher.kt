/*
 * Supplies Glide with image bytes for a string address by asking the shared G48DownloadController
 * for either a thumbnail or a preview, then handing the bytes of the returned FrameBuffer back as
 * a ByteBuffer. Both branches report to the same Glide callback: success goes through onDataReady
 * and failure goes through onLoadFailed.
 */
package com.galsatro.g48t.glideloader

import com.bumptech.glide.Priority
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.data.DataFetcher
import com.galsatro.drone.camera.bean.FrameBuffer
import com.galsatro.drone.commom.CompletionResultCallback
import com.galsatro.drone.error.HEQError
import com.galsatro.g48t.G48DownloadController
import java.nio.ByteBuffer

class G48TDataFetcher(val imageUri: String) :DataFetcher<ByteBuffer> {


    override fun loadData(priority: Priority, callback: DataFetcher.DataCallback<in ByteBuffer>) {
        if (imageUri.startsWith("thumb://")){
            G48DownloadController.getInstance().pullThumbnail(imageUri, object :
                CompletionResultCallback<FrameBuffer, HEQError> {
                override fun onData(data: FrameBuffer, error: HEQError?) {
                    if (data == null) {
                        return
                    }
                    val buffer = data.buffer ?: return
                    // ByteBuffer.wrap shares the FrameBuffer's array and does not copy it.
                    callback.onDataReady(ByteBuffer.wrap(buffer))
                }

                override fun onError(error: HEQError?) {
                    // If the error or its message is null, the failure text falls back to the
                    // image address.
                    callback.onLoadFailed(Exception(error?.message ?: imageUri))
                }

            })
        } else {
            G48DownloadController.getInstance().pullPreviewImage(imageUri, object :
                CompletionResultCallback<FrameBuffer, HEQError> {
                override fun onData(data: FrameBuffer, error: HEQError?) {
                    if (data == null) {
                        return
                    }
                    val buffer = data.buffer ?: return
                    callback.onDataReady(ByteBuffer.wrap(buffer))
                }

                override fun onError(error: HEQError?) {
                    callback.onLoadFailed(Exception(error?.message ?: imageUri))
                }

            })
        }

    }

    override fun cleanup() {
    }

    override fun cancel() {
    }

    override fun getDataClass(): Class<ByteBuffer> {
        return ByteBuffer::class.java
    }

    override fun getDataSource(): DataSource {
        return DataSource.LOCAL
    }

}
