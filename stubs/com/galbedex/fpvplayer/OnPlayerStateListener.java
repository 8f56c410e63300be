// Stand-in for the fpvplayer library's player listener (com.galbedex.fpvplayer.OnPlayerStateListener).
package com.galbedex.fpvplayer;

import com.galbedex.fpvplayer.ffmpeg.FrameInfo;

public interface OnPlayerStateListener {
    void onConnected();

    void onDisconnect();

    void onReadFrame(FrameInfo info);
}
