/*
 * Tests the shared ThreadPoolManager. Queued PriorityTask work must run highest priority first,
 * and execute must drop work while Flags.disableTasks is set. The priority test blocks every core
 * thread on latches, queues three tasks, then frees a single thread so that it alone drains the
 * queue in the pool's order.
 */
package app.thread;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import config.Flags;

public class ThreadPoolManagerTest {

    /**
     * Wraps a Runnable as a PriorityTask of the given priority whose execute only runs it.
     */
    private static PriorityTask task(int priority, Runnable body) {
        return new PriorityTask(priority) {
            @Override
            public void execute() {
                body.run();
            }
        };
    }

    @Test
    public void waitingTasksRunHighestPriorityFirst() throws InterruptedException {
        ThreadPoolManager pool = ThreadPoolManager.getInstance();
        int threads = pool.executor.getCorePoolSize();
        CountDownLatch releaseOne = new CountDownLatch(1);
        CountDownLatch releaseRest = new CountDownLatch(1);
        // Each blocker counts this down as it starts, so awaiting it proves every core thread is
        // busy before the measured tasks are queued.
        CountDownLatch busy = new CountDownLatch(threads);
        // occupy every pool thread so that the next tasks queue up
        for (int i = 0; i < threads; i++) {
            // Only the first blocker waits on releaseOne. The rest wait on releaseRest, which
            // stays closed until all three tasks have run, so no second thread can take from the
            // queue and interleave.
            CountDownLatch gate = i == 0 ? releaseOne : releaseRest;
            pool.execute(task(Thread.NORM_PRIORITY, () -> {
                busy.countDown();
                await(gate);
            }));
        }
        assertTrue(busy.await(5, TimeUnit.SECONDS));
        List<Integer> order = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(3);
        // Submitted as low, high, normal, so a queue that kept insertion order would give a
        // different list than the expected high, normal, low.
        for (int priority : new int[]{Thread.MIN_PRIORITY, Thread.MAX_PRIORITY, Thread.NORM_PRIORITY}) {
            pool.execute(task(priority, () -> {
                // Synchronized because the list is appended on pool threads and read afterwards on
                // the test thread.
                synchronized (order) {
                    order.add(priority);
                }
                done.countDown();
            }));
        }
        releaseOne.countDown(); // one thread drains the queue
        assertTrue(done.await(5, TimeUnit.SECONDS));
        releaseRest.countDown();
        assertEquals(List.of(Thread.MAX_PRIORITY, Thread.NORM_PRIORITY, Thread.MIN_PRIORITY), order);
    }

    @Test
    public void tasksAreDroppedWhileTasksAreDisabled() throws InterruptedException {
        CountDownLatch ran = new CountDownLatch(1);
        Flags.disableTasks = true;
        try {
            ThreadPoolManager.getInstance().execute(task(Thread.NORM_PRIORITY, ran::countDown));
        } finally {
            // Restored in finally so that a throwing execute does not leave tasks disabled for
            // later tests that use the same singleton.
            Flags.disableTasks = false;
        }
        // Waits 200 ms and passes only if the task never ran.
        assertTrue(!ran.await(200, TimeUnit.MILLISECONDS));
    }

    /**
     * A bounded wait, so a blocker returns after five seconds even if its gate stays closed.
     * Re-setting the interrupt flag keeps the interruption visible to the pool thread.
     */
    private static void await(CountDownLatch gate) {
        try {
            gate.await(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
