// Stand-in for Tencent LiteAV's ITXLivePlayListener (com.tencent.rtmp): receives the player's events.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    /** event is one of TXLiveConstants' codes; param holds its values (EVT_MSG always). */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
