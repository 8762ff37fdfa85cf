/*
 * Thread factory that names threads "<pool>-thread-<n>". The pool number comes from a static
 * counter shared by all factories and n from a per-factory counter, both starting at 1. Every
 * thread is made non-daemon and given the configured priority.
 */
package app.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义Thread Factory
 */
public class NamedThreadFactory implements ThreadFactory {
    public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
    public final AtomicInteger threadNumber = new AtomicInteger(1);
    public String namePrefix;
    public int priority;

    public NamedThreadFactory() {
        this(Thread.NORM_PRIORITY);
    }

    public NamedThreadFactory(int priority) {
        System.getSecurityManager();
        // The second factory created gets the prefix "2-thread-", so its first thread is named
        // "2-thread-1".
        this.namePrefix = POOL_NUMBER.getAndIncrement() + "-thread-";
        this.priority = priority;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r, this.namePrefix + this.threadNumber.getAndIncrement());
        if (t.isDaemon()) {
            t.setDaemon(false);
        }
        // 5 is Thread.NORM_PRIORITY, the value used by the no-argument constructor.
        if (this.priority != 5) {
            t.setPriority(this.priority);
        } else {
            t.setPriority(5);
        }
        return t;
    }
}
