/*
 * Starts readIDCard with the caller's argument, the ID_CARD type mapped through jni.b, and jni.a
 * as it reads when the task runs.
 */
package app.readcard;

import com.cn.froad.clouddecodingsdk.jni.FFTEIDReadCardJNI;
import com.froad.libreadcard.constants.ReadCardType;

public class ReadIdCardTask implements Runnable {
    public final FFTEIDReadCardJNI jni;
    public final Object arg;

    public ReadIdCardTask(FFTEIDReadCardJNI jni, Object arg) {
        this.jni = jni;
        this.arg = arg;
    }

    @Override
    public void run() {
        jni.readIDCard(arg, jni.b(ReadCardType.ID_CARD), jni.a);
    }
}
