/*
 * Adapts an RxJava Observer of raw OkHttp response bodies to four simpler callbacks for
 * subclasses. Subscribing triggers onStarted, each body goes to onDataReceived, and then either
 * onFinished or onFailed runs.
 */
package com.calratec.base.http;

import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

public abstract class BaseObserver implements Observer<ResponseBody> {

    private static final String TAG = "BaseObserver";

    protected BaseObserver() {

    }


    @Override
    public void onSubscribe(Disposable d) {
        // The Disposable is not kept, so a subclass cannot cancel the request through this
        // observer.
        onStarted();
    }


    @Override
    public void onNext(ResponseBody responseBody) {
        onDataReceived(responseBody);
    }

    @Override
    public void onError(Throwable e) {
        // Every error is first wrapped by HttpExceptionHandler, so subclasses only ever receive
        // its RespondThrowable form.
        onFailed(new HttpExceptionHandler(e).getResultThrowable());
    }

    @Override
    public void onComplete() {
        onFinished();
    }


    protected abstract void onDataReceived(ResponseBody responseBody);

    protected abstract void onFinished();

    protected abstract void onStarted();

    protected abstract void onFailed(HttpExceptionHandler.RespondThrowable responseThrowable);
}
