// Stand-in for Tencent LiteAV's TXLiveConstants (com.tencent.rtmp): the event codes and bundle keys the app reads.
// The numbers are the ones LiveTelecastView compares against (2001, 2004, 2006, 2007, -2301).
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Connected to the server (LiveTelecastView's 2001). */
    public static final int PLAY_EVT_CONNECT_SUCC = 2001;
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Sent every second while playing, with EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds. */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    public static final int PLAY_EVT_PLAY_END = 2006;
    public static final int PLAY_EVT_PLAY_LOADING = 2007;
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;

    public static final String EVT_MSG = "EVT_MSG";
    /** The same text as EVT_MSG, under the key LiveTelecastView reads for errors. */
    public static final String EVT_DESCRIPTION = "EVT_DESCRIPTION";
    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
}
