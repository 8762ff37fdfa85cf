// Stand-in for the Tencent LiteAV SDK (served only with native code): the live-player callback interface.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
