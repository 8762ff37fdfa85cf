// Told how the liveness result page was left (720 retry, 721 exit after a failure, 722 after a success).
package cn.lansatec.libproject.callback;

public interface ResultPageCallback {
    void onResultPageFinish(int pageCode, int resultCode);
}
