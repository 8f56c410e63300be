package com.galsatro.g48t.glideloader

import android.content.Context
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.module.GlideModule
import java.nio.ByteBuffer

/**
 * Adds the G48T loader for "thumb://" and "preview://" media to Glide. The build has no Glide
 * annotation processor, so Glide finds this module through the manifest:
 * <meta-data android:name="com.galsatro.g48t.glideloader.G48TGlideModule" android:value="GlideModule"/>.
 */
@Suppress("DEPRECATION")
class G48TGlideModule : GlideModule {
    override fun applyOptions(context: Context, builder: GlideBuilder) {}

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        registry.prepend(String::class.java, ByteBuffer::class.java, G48TModelLoaderFactory())
    }
}
