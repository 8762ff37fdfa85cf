// Stand-in for the Tencent TRTC SDK (served only with native code): the statistics type of the onStatistics callback.
package com.tencent.trtc;

public class TRTCStatistics {
}
