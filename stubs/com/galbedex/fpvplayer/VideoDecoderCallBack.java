// Stand-in for the fpvplayer library's decoder tap (com.galbedex.fpvplayer.VideoDecoderCallBack): the stand-in
// has no decoder and hands the compressed frames.
package com.galbedex.fpvplayer;

public interface VideoDecoderCallBack {
    void onVideoData(byte[] data, int size);
}
