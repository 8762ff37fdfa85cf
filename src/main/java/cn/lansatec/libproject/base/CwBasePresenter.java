/*
 * Contract for presenters that initialise and release an SDK.
 */
package cn.lansatec.libproject.base;

public interface CwBasePresenter {
    /**
     * 初始化sdk
     *
     * @return
     */
    boolean initSdk();

    /**
     * 释放sdk
     */
    void releaseSdk();
}
