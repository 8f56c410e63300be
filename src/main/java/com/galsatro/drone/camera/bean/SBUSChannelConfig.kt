package com.galsatro.drone.camera.bean

/**
 * SBUS通道配置
 */
class SBUSChannelConfig
