package com.calratec.base.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.calratec.base.http.DataWrapper;

import io.reactivex.disposables.CompositeDisposable;

public class BaseViewModel extends ViewModel {

  public final int STATE_LOADING = 1;
  //请求成功
  public final int STATE_SUCCESS = 2;
  //失败
  public final int STATE_FAIL = 3;
  //异常
  public final int STATE_EXCEPTION = 4;
  //取消
  public final int STATE_CANCEL = 5;

  protected CompositeDisposable disposables = new CompositeDisposable();

  protected static boolean isSuccess(DataWrapper dw) {
    if (dw == null) return false;
    return dw.getCode() == 1;
  }

  protected boolean isSuccessState(ApiResponseState dw) {
    return dw.getCurrentState() == STATE_SUCCESS;
  }

  protected static String extractMsg(DataWrapper dw) {
    if (dw == null) return "";
    if (dw.getCode() == 1) return "";
    if (!TextUtils.isEmpty(dw.getMsg())) return dw.getMsg();
    return "";
  }

  @Override
  protected void onCleared() {
    super.onCleared();
    if (disposables != null) {
      disposables.clear();
    }
  }

}
