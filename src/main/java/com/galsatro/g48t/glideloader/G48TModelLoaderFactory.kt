/*
 * Gives Glide a new, stateless G48TModelLoader each time build is called for String-to-ByteBuffer
 * loads, so teardown has nothing to release.
 */
package com.galsatro.g48t.glideloader

import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import java.nio.ByteBuffer

class G48TModelLoaderFactory :ModelLoaderFactory<String,ByteBuffer> {

        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<String, ByteBuffer> {
            return G48TModelLoader()
        }

        override fun teardown() {

        }
}
