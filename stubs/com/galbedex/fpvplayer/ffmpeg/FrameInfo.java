// Stand-in for the fpvplayer library's frame type (com.galbedex.fpvplayer.ffmpeg.FrameInfo): one compressed frame.
package com.galbedex.fpvplayer.ffmpeg;

public class FrameInfo {
    public final byte[] data;
    public final int frameSize;

    public FrameInfo(byte[] data, int frameSize) {
        this.data = data;
        this.frameSize = frameSize;
    }
}
