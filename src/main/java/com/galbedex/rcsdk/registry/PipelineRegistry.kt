package com.galbedex.rcsdk.registry

import com.galbedex.rcsdk.common.pipeline.Pipeline

/**
 * Keeps one link per key: the first pipeline of a key opens it, the last one to leave closes it.
 */
abstract class PipelineRegistry<K> {
    protected val links = HashMap<K, Link>()

    protected abstract fun createLink(key: K, pipeline: Pipeline): Link

    @Synchronized
    fun addPipeline(key: K, pipeline: Pipeline) {
        val link = links.getOrPut(key) { createLink(key, pipeline) }
        pipeline.attach(link)
        link.add(pipeline)
    }

    @Synchronized
    fun removePipeline(key: K, pipeline: Pipeline) {
        pipeline.attach(null)
        val link = links[key] ?: return
        if (link.remove(pipeline)) links.remove(key)
    }

    @Synchronized
    fun clear() {
        links.values.forEach { it.close() }
        links.clear()
    }
}
