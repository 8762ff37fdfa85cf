/*
 * Holds the outcome of one request as a state code plus whichever payload fits it: data on
 * success, an error object on failure, or a message for a failure with text. Each constructor sets
 * the state and at most one payload. The setters change fields one at a time and never clear the
 * others.
 */
package com.calratec.base.viewmodel;

import androidx.annotation.Nullable;

import com.calratec.base.http.HttpExceptionHandler;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * description: 链式编程返回数据的封装类
 */
public class ApiResponseState<T> {

  /**
   * Marks int parameters that should take one of the STATE_ constants below; it is kept only in
   * source, so nothing checks the value at run time.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface ResponseState {
  }

  //准备加载
  public static final int STATE_LOADING = 1;
  //请求成功
  public static final int STATE_SUCCESS = 2;
  //失败
  public static final int STATE_FAIL = 3;
  //请求完成
  public static final int STATE_COMPLETE = 4;
  //失败，带失败信息
  public static final int STATE_FAIL_MESSAGE = 5;
  //当前的请求状态
  private int currentState;
  //成功后的数
  @Nullable private T data;
  //错误信息
  private HttpExceptionHandler.RespondThrowable error;

  private String failMsg;

  public ApiResponseState(@ResponseState int currentState) {
    this.currentState = currentState;
  }

  public ApiResponseState(@ResponseState int currentState, T data) {
    this.currentState = currentState;
    this.data = data;
  }

  public ApiResponseState(@ResponseState int currentState, HttpExceptionHandler.RespondThrowable error) {
    this.currentState = currentState;
    this.error = error;
  }

  public ApiResponseState(@ResponseState int currentState, String failMsg) {
    this.currentState = currentState;
    this.failMsg = failMsg;
  }

  public void setCurrentState(@ResponseState int currentState) {
    this.currentState = currentState;
  }

  /**
   * Leaves error and failMsg as they were, so a reused instance can still carry an earlier error
   * next to new data.
   */
  public void setCurrentState(@ResponseState int currentState, T data) {
    this.currentState = currentState;
    this.data = data;
  }

  public int getCurrentState() {
    return currentState;
  }

  @Nullable
  public T getData() {
    return data;
  }

  public void setData(@Nullable T data) {
    this.data = data;
  }

  public HttpExceptionHandler.RespondThrowable getError() {
    return error;
  }


  public void setError(HttpExceptionHandler.RespondThrowable error) {
    this.error = error;
  }

  public String getFailMsg() {
    return failMsg;
  }

  public void setFailMsg(String msg) {
    this.failMsg = msg;
  }

}
