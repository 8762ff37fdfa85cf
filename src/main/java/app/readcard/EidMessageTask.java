/*
 * Runs on an executor to route one numeric code from a read-card JNI object to the callbacks
 * stored in its fields l and m. Codes in the first switch go to l, which is set to null after a
 * success or a final failure; codes in the second switch go to m. Code 90000009 may instead post a
 * ReadIdCardRetryTask to the disk IO executor, which reads again through the same jni.
 */
package app.readcard;

import com.cn.froad.clouddecodingsdk.jni.FFTEIDReadCardJNI;
import com.eidlink.idocr.sdk.bean.EidlinkResult;

import config.Config;
import util.Core;
import com.calratec.base.util.Logger;

public class EidMessageTask implements Runnable {
    public final int code;
    public final int failCode;
    public final String failMessage;
    public final FFTEIDReadCardJNI jni;

    public EidMessageTask(FFTEIDReadCardJNI jni, int code, int failCode, String failMessage) {
        this.jni = jni;
        this.code = code;
        this.failCode = failCode;
        this.failMessage = failMessage;
    }

    @Override
    public void run() {
        // The two blocks are checked independently. Setting l or m to null afterwards stops later
        // codes from reaching a callback that has already finished.
        if (jni.l != null) {
            switch (code) {
                case 30000004: {
                    jni.e = false;
                    EidlinkResult result = new EidlinkResult();
                    result.setReqId("");
                    result.setData(jni.c);
                    jni.l.onSuccess(result);
                    jni.l = null;
                    break;
                }
                case 10000001: {
                    jni.l.onStart();
                    break;
                }
                case 90000009: {
                    Logger.d("FFTEIDReadCardJNI", "sendMessage>>>currentCount:" + jni.a);
                    // 读卡失败时最多重试两次
                    if (jni.d != null && jni.a < 2 && jni.b == 1) {
                        jni.a ++;
                        Core.getAppExecutors().postDiskIOThread(new ReadIdCardRetryTask(this));
                    } else {
                        jni.e = false;
                        jni.l.onFailed(failCode, failMessage);
                        jni.l = null;
                    }
                    break;
                }
                case 30000003: {
                    jni.e = false;
                    EidlinkResult result = new EidlinkResult(jni.o);
                    result.setData("");
                    jni.l.onSuccess(result);
                    jni.l = null;
                    break;
                }
            }
        }

        if (jni.m != null) {
            switch (code) {
                case 20000002: {
                    jni.m.onSuccess(new EidlinkResult("路由成功"));
                    break;
                }
                case 50000005: {
                    // 第三方机构未启用时重置读卡类型
                    if (!Config.isThirdInstituteEnable()) {
                        jni.setCurrentType(1);
                    }
                    jni.e = false;
                    jni.m.onFailed(failCode, "FFT_路由失败");
                    break;
                }
                // Codes not handled here return early, so m is cleared only after 20000002 or
                // 50000005.
                default: {
                    return;
                }
            }
            jni.m = null;
        }
    }
}
