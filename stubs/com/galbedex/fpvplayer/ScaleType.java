// Stand-in for the fpvplayer library's video scaling choice (com.galbedex.fpvplayer.ScaleType).
package com.galbedex.fpvplayer;

public enum ScaleType { FIT_XY, FIT_CENTER, CENTER_CROP }
