package com.galsatro.uxsdk.widget

/**
 * These file-private constants hold the default line width and line count.
 */
private const val DEFAULT_LINE_WIDTH = 1

private const val DEFAULT_NUM_LINES = 4

private const val DISABLED = 0
