/*
 * Lets Glide load string models that look like camera file addresses by pairing each one with a
 * G48TDataFetcher, using the string itself as the cache key.
 */
package com.galsatro.g48t.glideloader

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.signature.ObjectKey
import java.nio.ByteBuffer

class G48TModelLoader :ModelLoader<String, ByteBuffer> {
    override fun buildLoadData(
        model: String,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<ByteBuffer>? {
       return ModelLoader.LoadData(ObjectKey(model),G48TDataFetcher(model))
    }

    override fun handles(model: String): Boolean {
        // Glide leaves any other string to its other registered loaders.
        return model.startsWith("/mnt/sdcard") || model.startsWith("thumb://")|| model.startsWith("preview://")
    }
}
