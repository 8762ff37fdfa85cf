/*
 * Calls jni.readPassPort with the caller's argument, the TRAVEL_CARD type mapped through jni.b,
 * and the name, number and expiry captured at construction, so each run repeats the same request.
 */
package app.readcard;

import com.cn.froad.clouddecodingsdk.jni.FFTEIDReadCardJNI;
import com.froad.libreadcard.constants.ReadCardType;

public class ReadPassportTask implements Runnable {

    public final FFTEIDReadCardJNI jni;
    public final String name;
    public final String number;
    public final String expiry;
    public final Object arg;

    public ReadPassportTask(FFTEIDReadCardJNI jni, Object arg, String name, String number, String expiry) {
        this.jni = jni;
        this.arg = arg;
        this.name = name;
        this.number = number;
        this.expiry = expiry;
    }

    @Override
    public void run() {
        jni.readPassPort(arg, jni.b(ReadCardType.TRAVEL_CARD), name, number, expiry);
    }
}
