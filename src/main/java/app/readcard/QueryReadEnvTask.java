/*
 * Calls jni.nativeQueryReadEvn with the result of jni.b for the given ReadCardType, so the query
 * runs on whichever executor receives this task.
 */
package app.readcard;

import com.cn.froad.clouddecodingsdk.jni.FFTEIDReadCardJNI;
import com.froad.libreadcard.constants.ReadCardType;

public class QueryReadEnvTask implements Runnable {
    public final FFTEIDReadCardJNI jni;
    public final ReadCardType type;

    public QueryReadEnvTask(FFTEIDReadCardJNI jni, ReadCardType type) {
        this.jni = jni;
        this.type = type;
    }

    @Override
    public void run() {
        jni.nativeQueryReadEvn(jni.b(type));
    }
}
