package com.calratec.base.http;

import com.vector.update_app.HttpManager;

/**
 * 升级组件的网络适配（检查与下载由升级组件自己完成）
 */
public class UpdateAppHttpUtil implements HttpManager {
}
