/*
 * Holds one value in a BehaviorSubject seeded by the constructor, so every new subscriber first
 * gets the latest published value, then later ones. Subscriptions made through subscribe are
 * collected so dispose can end them together.
 */
package app.rx;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.subjects.BehaviorSubject;

/**
 * 缓存数据，只需在恰当的时机发布数据
 */

public class DataCache<T> {
    private BehaviorSubject<T> mCacheDataSubject;
    private Disposable mDisposable;
    private final CompositeDisposable mDisposables = new CompositeDisposable();

    /**
     * 缓存一个默认值
     */
    public DataCache(T value) {
        mCacheDataSubject = BehaviorSubject.createDefault(value);
    }

    public void dispose() {
        mDisposables.clear();
        if (mDisposable != null && !mDisposable.isDisposed()) {
            mDisposable.dispose();
            mDisposable = null;
        }
    }

    public BehaviorSubject<T> getCacheDataSubject() {
        return mCacheDataSubject;
    }

    public T getLastCacheData() {
        return mCacheDataSubject.getValue();
    }

    public void publish(T value) {
        mCacheDataSubject.onNext(value);
    }

    public Disposable subscribe(Consumer<T> onNext) {
        // mDisposable keeps only the most recent subscription; earlier ones are reachable only
        // through mDisposables.
        mDisposable = mCacheDataSubject.subscribe(onNext);
        mDisposables.add(mDisposable);
        return mDisposable;
    }

}
