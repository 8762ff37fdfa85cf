/*
 * Presenter that reacts to the androidx lifecycle events of an Activity and owns a
 * CompositeDisposable for its RxJava subscriptions. Because onLifecycleChanged is bound to ON_ANY
 * it receives every event. Only ON_CREATE is logged, and ON_DESTROY clears the subscriptions.
 */
package com.calratec.base.presenter;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import com.calratec.base.utils.LogUtils2;

import io.reactivex.disposables.CompositeDisposable;

/**
 * 注意：此类需要传入Activity
 */
public abstract class LifecycleAwarePresenter extends PresenterHelper implements PresenterLifecycleObserver {

    protected CompositeDisposable disposables = new CompositeDisposable();

    protected LifecycleAwarePresenter(Activity activity) {
        super();
        // Stores the Activity as the inherited context, which isActivityAlive then checks.
        this.context = activity;
    }

    private void handleCreate() {
        LogUtils2.info(getClass().getSimpleName() + "ON_CREATE");
    }


    private void handleDestroy() {
        LogUtils2.info(getClass().getSimpleName() + "ON_DESTROY");
        if (disposables != null) {
            disposables.clear();
            // Nulling after clear makes a repeated ON_DESTROY a no-op. From then on disposables is
            // null, so subclasses must not add to it after destroy.
            disposables = null;
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Any other event, such as ON_RESUME, passes through the switch with no effect.
        switch (event) {
            case ON_CREATE: {
                handleCreate();
                break;
            }
            case ON_DESTROY: {
                handleDestroy();
                break;
            }
        }
    }
}
