package com.calratec.base.activity;

/**
 * 广播注册
 */
public interface BroadcastRegister {
    /**
     * 广播注册
     */
    void registerBroadcast();

    /**
     * 广播取消注册
     */
    void unRegisterBroadcast();
}
