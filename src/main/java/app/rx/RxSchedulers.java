/*
 * Supplies reusable transformers for Flowable, Observable and Single that run the upstream
 * subscription on the io scheduler and deliver items on the Android main thread. Each public
 * factory returns a lambda that hands the upstream to a matching private helper.
 */
package app.rx;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.SingleTransformer;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

/**
 * Transformers that subscribe upstream on the io scheduler and deliver results on the Android main thread.
 */
public class RxSchedulers {

    /**
     * Raw types let one helper serve any element type; the generic factories give callers the
     * typed transformer signature.
     */
    private static Publisher subscribeFlowableOnMain(Flowable upstream) {
        // subscribeOn sets where the source runs; observeOn moves only later steps, so operators
        // applied after compose run on the main thread.
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    private static ObservableSource subscribeObservableOnMain(Observable upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    private static SingleSource subscribeSingleOnMain(Single upstream) {
        return upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());

    }

    public static <T> FlowableTransformer<T, T> flowableToMain() {
        return upstream -> subscribeFlowableOnMain(upstream);
    }

    public static <T> ObservableTransformer<T, T> observableToMain() {
        return upstream -> subscribeObservableOnMain(upstream);
    }

    public static <T> SingleTransformer<T, T> singleToMain() {
        return upstream -> subscribeSingleOnMain(upstream);
    }

}
