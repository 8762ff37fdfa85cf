/*
 * Base ViewModel that owns a CompositeDisposable for the RxJava subscriptions of subclasses,
 * cleared when the ViewModel is cleared. It also offers helpers that read a DataWrapper, where
 * code 1 means success.
 */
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
  //请求完成
  public final int STATE_COMPLETE = 4;
  //失败，带失败信息
  public final int STATE_FAIL_MESSAGE = 5;

  protected CompositeDisposable disposables = new CompositeDisposable();

  // the states the screens read: 1 loading, 2 success, 3 failed (with the error), 4 complete, 5 failure message
  protected final int stateLoading = 1;
  protected final int stateSuccess = 2;
  protected final int stateFail = 3;
  protected final int stateFailure = 3;
  protected final int stateComplete = 4;
  protected final int stateMessage = 5;

  protected static String getApiFailMsg(DataWrapper dw) {
    return extractMsg(dw);
  }

  protected static boolean isSuccess(DataWrapper dw) {
    // A null wrapper counts as failure, and so does any code other than 1.
    if (dw == null) return false;
    return dw.getCode() == 1;
  }

  protected boolean isSuccessState(ApiResponseState state) {
    return state.getCurrentState() == STATE_SUCCESS;
  }

  /**
   * Returns an empty string for null input, for a successful code 1 and for a failure with no
   * message, so callers cannot tell these apart by the result.
   */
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
      // clear disposes every subscription added so far but, unlike dispose, leaves the container
      // able to take new ones.
      disposables.clear();
    }
  }

}
