/*
 * Callbacks driven by HomeMinePresenter: user info on success, a message on any failure, and
 * progress shown and hidden around the request.
 */
package com.calratec.user.contract;

import com.calratec.foundation.bean.MineInfo;

/**
 * 我的页面：HomeMinePresenter 的回调
 */
public interface HomeMineView {

    void updateUserInfo(MineInfo mineInfo);

    void showProgress();

    void dismissProgress();

    void showErrorMsg(String error);
}
