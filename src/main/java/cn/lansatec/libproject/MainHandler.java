// Handler on the main looper that hands each message to the given callback.
package cn.lansatec.libproject;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler(Handler.Callback callback) {
        super(Looper.getMainLooper(), callback);
    }
}
