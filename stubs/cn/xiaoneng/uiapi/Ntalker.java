// Stand-in for the Ntalker customer-service SDK (not served): there is no chat service here, so a chat cannot be opened.
package cn.xiaoneng.uiapi;

import android.content.Context;
import android.util.Log;

public class Ntalker {
    private static final Ntalker INSTANCE = new Ntalker();

    public static Ntalker getBaseInstance() {
        return INSTANCE;
    }

    /** Returns 0 when a chat opened; here always an error code, as no chat service is reachable. */
    public int startChat(Context context, String settingId, String groupName, Object chatParams) {
        Log.w("Ntalker", "customer-service chat not available: " + settingId);
        return -1;
    }
}
