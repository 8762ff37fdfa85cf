/*
 * Posted by EidMessageTask to repeat readIDCard, reusing jni.d as the argument, ID_CARD mapped
 * through jni.b, and the already incremented jni.a.
 */
package app.readcard;

import com.cn.froad.clouddecodingsdk.jni.FFTEIDReadCardJNI;
import com.froad.libreadcard.constants.ReadCardType;

public class ReadIdCardRetryTask implements Runnable {
    public final EidMessageTask message;

    public ReadIdCardRetryTask(EidMessageTask message) {
        this.message = message;
    }

    @Override
    public void run() {
        message.jni.readIDCard(message.jni.d, message.jni.b(ReadCardType.ID_CARD), message.jni.a);
    }
}
