// Stand-in for the fpvplayer library's live-stream (push) helper (com.galbedex.fpvplayer.LiveStreamHelper); the app
// only constructs it.
package com.galbedex.fpvplayer;

public class LiveStreamHelper {
}
