/*
 * Declares the hooks a screen implements (root view setup, widget setup, data loading in several
 * phases, shared click handling) plus a set of integer display-state codes.
 */
package com.calratec.base.activity;

import android.os.Bundle;
import android.view.View;

/**
 * @description: view基础接口
 */
public interface BaseView {
    /**
     * The display states are distinct ints from 0 to 4; callers compare against these constants
     * rather than the raw numbers.
     */
    int STATE_IDLE = 0;

    int STATE_LOADING = 1;

    int STATE_CONTENT = 2;

    int STATE_ERROR = 3;

    int STATE_COMPLETE = 4;

    /**
     * 初始化控件
     */
    void initWidget();

    /**
     * 初始化Root
     */
    void setRootView();

    /**
     * 初始化数据
     */
    void initData();

    /**
     * 初始化数据
     *
     * @param savedInstanceState
     */
    void initData(Bundle savedInstanceState);

    /**
     * 初始化数据，但是必须在 setRootView()之前执行
     */
    void initDataBeforeSetRoot();

    /**
     * 初始化数据,通过另开子线程处理的数据
     */
    void initDataFromThread();

    /**
     * 通用点击回调处理
     *
     * @param v
     */
    void widgetClick(View v);
}
