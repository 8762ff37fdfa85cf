/*
 * Checks the app.rx helpers under Robolectric. The three io-to-main transformers must run the
 * upstream callable off the main thread and deliver its value on the main thread. DataCache must
 * replay its latest value to each new subscriber, stop delivering once disposed, and still keep
 * the last published value.
 */
package app.rx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/** app.rx: the io-to-main transformers and DataCache. */
@RunWith(RobolectricTestRunner.class)
public class RxTest {

    @Test
    public void workRunsOffTheMainThreadAndResultsArriveOnIt() throws InterruptedException {
        List<Thread> workers = new ArrayList<>();
        List<Thread> receivers = new ArrayList<>();
        // Each callable returns the thread it ran on, so the emitted value records where the work
        // ran and the subscriber records where delivery happened.
        Observable.fromCallable(Thread::currentThread).compose(RxSchedulers.observableToMain())
                .subscribe(worker -> { workers.add(worker); receivers.add(Thread.currentThread()); });
        Single.fromCallable(Thread::currentThread).compose(RxSchedulers.singleToMain())
                .subscribe(worker -> { workers.add(worker); receivers.add(Thread.currentThread()); });
        Flowable.fromCallable(Thread::currentThread).compose(RxSchedulers.flowableToMain())
                .subscribe(worker -> { workers.add(worker); receivers.add(Thread.currentThread()); });
        // Polls up to 150 times at 20 ms, about three seconds, and idles the main looper each
        // round so that deliveries posted to it run. The loop stops as soon as all three values
        // have arrived.
        for (int i = 0; i < 150 && receivers.size() < 3; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(3, receivers.size());
        // The three sources may finish in any order, but each subscriber appends to both lists in
        // one step, so index i pairs the worker and receiver of the same delivery.
        for (int i = 0; i < 3; i++) {
            assertNotSame(Looper.getMainLooper().getThread(), workers.get(i));
            assertSame(Looper.getMainLooper().getThread(), receivers.get(i));
        }
    }

    @Test
    public void dataCacheGivesTheLastValueToNewSubscribersUntilDisposed() {
        DataCache<String> cache = new DataCache<>("未登录");
        List<String> seen = new ArrayList<>();
        // Published before anyone subscribes, so the first value the subscriber sees must be this
        // replayed one and not the constructor's value.
        cache.publish("张三");
        Disposable subscription = cache.subscribe(seen::add);
        cache.publish("李四");
        assertEquals(List.of("张三", "李四"), seen);
        assertEquals("李四", cache.getLastCacheData());

        // After dispose the cache still records new values for getLastCacheData, but the earlier
        // subscription is disposed and receives nothing more.
        cache.dispose();
        cache.publish("王五");
        assertTrue(subscription.isDisposed());
        assertEquals(List.of("张三", "李四"), seen);
        assertEquals("王五", cache.getLastCacheData());
    }

    @Test
    public void dataCacheDisposeEndsEverySubscriber() {
        DataCache<String> cache = new DataCache<>("未登录");
        List<String> seen = new ArrayList<>();
        cache.subscribe(seen::add);
        cache.subscribe(seen::add);
        cache.dispose();
        cache.publish("张三");
        // Each subscriber got the constructor value once when it subscribed, and neither got the
        // value published after dispose.
        assertEquals(List.of("未登录", "未登录"), seen);
    }
}
