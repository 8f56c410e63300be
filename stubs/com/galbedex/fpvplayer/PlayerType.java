// Stand-in for the fpvplayer library's player choice (com.galbedex.fpvplayer.PlayerType).
package com.galbedex.fpvplayer;

public enum PlayerType { AUTO, ONLY_SKY, ONLY_IJK }
