/*
 * Presenter base that keeps its context, a LoadingDialog built from it, request parameters and a
 * CompositeDisposable that onDestory clears.
 */
package com.calratec.base.presenter;

import android.content.Context;

import com.calratec.base.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;

import java.util.Map;

/**
 * Presenter基类,onDestory时清理订阅
 */
public abstract class BasePresenter<T> extends PresenterHelper implements PresenterLifecycle {
    protected Context mContext;
    protected LoadingDialog loadingDialog;
    protected CompositeDisposable disposables = new CompositeDisposable();
    protected Map<String, String> params;

    protected Context getContext() {
        // mContext is set only when the constructor got a non-null context, and attach never sets
        // it, so after a null constructor argument this throws NullPointerException.
        if (mContext != null) {
            return mContext;
        }
        throw new NullPointerException("context 未传入Presenter");
    }

    public BasePresenter(Context context) {
        super(context);
        if (context != null) {
            this.loadingDialog = new LoadingDialog(context);
            this.mContext = context;
        }
    }

    @Override
    public void onDestory() {
        // clear disposes the current subscriptions but leaves the container usable, so new ones
        // can still be added afterwards.
        disposables.clear();
    }

    @Override
    public void attach(Context context) {
        super.attach(context);
    }
}
