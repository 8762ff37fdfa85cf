/*
 * Observer contract built on OnLifecycleEvent annotations. onLifecycleChanged receives every
 * event, while onCreate and onDestroy also fire for their own events, so on ON_CREATE both
 * onLifecycleChanged and onCreate run.
 */
package com.calratec.base.presenter;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

/**
 * 通过Lifecycle观察生命周期的Presenter
 */
public interface PresenterLifecycleObserver extends LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_ANY)
    void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event);

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    void onCreate(LifecycleOwner activity);

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onDestroy(LifecycleOwner activity);

}
