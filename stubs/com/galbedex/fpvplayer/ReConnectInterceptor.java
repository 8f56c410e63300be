// Stand-in for the fpvplayer library's reconnect hook (com.galbedex.fpvplayer.ReConnectInterceptor): asked
// after the stream ended whether to open it again.
package com.galbedex.fpvplayer;

public interface ReConnectInterceptor {
    boolean onReConnect(String url);
}
