package com.galbedex.rcsdk.protocol

/**
 * Where a product sends bytes: to the app (its G12/G20 pipelines) or to the remote controller's radio.
 */
enum class Platform { Android, RC }
