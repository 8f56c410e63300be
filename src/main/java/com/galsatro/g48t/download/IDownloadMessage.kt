package com.galsatro.g48t.download

/**
 * 下载类消息
 *
 */
interface IDownloadMessage
