// Told of each finished liveness action.
package cn.lansatec.libproject.live;

public interface CwLiveCallback {
    void onActionFinished(int action);
}
