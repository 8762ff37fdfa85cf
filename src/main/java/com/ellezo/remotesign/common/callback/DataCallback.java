package com.ellezo.remotesign.common.callback;

/**
 * 用于请求网络后进行数据回调的接口
 */
public abstract class DataCallback<T> {

    /**
     * 用于成功后回调
     */
    public abstract void onSuccess(T data);

    /**
     * 用于失败后回调
     */
    public abstract void onFailure(String msg);
}
