package com.galsatro.uxsdk.bean

/**
 * 双击一次 屏幕变少 在双击一次 出现全部
 *
 */
class DoubleCleanScreen
