// Stand-in for the fpvplayer library's RTSP transport choice (com.galbedex.fpvplayer.RtspTransport).
package com.galbedex.fpvplayer;

public enum RtspTransport { AUTO, TCP, UDP }
