package com.galbedex.rcsdk.common.remotecontroller

/**
 * Stick mode of the remote controller.
 */
enum class ControlMode { JP, USA }
