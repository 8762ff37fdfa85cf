/*
 * Lazily created shared executor that runs PriorityRunnable tasks in priority order. Tasks wait in
 * an unbounded PriorityBlockingQueue ordered by their compareTo, and threads come from
 * NamedThreadFactory. Because the queue never rejects a task, the pool does not grow past its core
 * size, so the maximum size does not come into play. destroy stops the executor and clears the
 * instance, so the next getInstance builds a new pool.
 */
package app.thread;

import java.io.File;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import config.Flags;
import com.calratec.base.crash.CrashReporter;

public class ThreadPoolManager {

    public ThreadPoolExecutor executor;

    public static int MAX_POOL_SIZE = Integer.MAX_VALUE;
    public static long KEEP_ALIVE_SECONDS = 120L;

    public static ThreadPoolManager instance;

    public ThreadPoolManager() {
        // Core pool: half the CPU count plus two, at most 5.
        int executorSize = getCoreCount() / 2 + 2;
        // For example, 8 CPU entries give 8/2+2 = 6, which is capped to 5, while 2 entries give 3.
        if (executorSize > 5) {
            executorSize = 5;
        }
        executor = new ThreadPoolExecutor(executorSize, MAX_POOL_SIZE,
                KEEP_ALIVE_SECONDS, TimeUnit.SECONDS,
                new PriorityBlockingQueue());

        executor.setThreadFactory(new NamedThreadFactory());
    }

    public static ThreadPoolManager getInstance() {
        synchronized (ThreadPoolManager.class) {
            if (instance == null) {
                instance = new ThreadPoolManager();
            }
        }
        return instance;
    }

    public void destroy() {
        try {
            // shutdownNow interrupts running tasks and drops queued ones; clearing instance lets
            // getInstance build a fresh pool afterwards.
            executor.shutdownNow();
            instance = null;
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }

    public int getCoreCount() {
        try {
            File cpuInfo = new File("/sys/devices/system/cpu/");
            // Counts the entries in this directory that CpuFileFilter accepts; if listFiles
            // returns null, the resulting exception is caught below.
            File[] cpuFiles = cpuInfo.listFiles(new CpuFileFilter(this));
            return cpuFiles.length;
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
        // The fallback of 2 yields a core pool size of 3 in the constructor.
        return 2;
    }

    public void execute(final PriorityRunnable task) {
        try {
            // While Flags.disableTasks is set, tasks are dropped without running and without any
            // report.
            if (Flags.disableTasks) {
                return;
            }
            executor.execute(task);
        } catch (Throwable t) {
            CrashReporter.report(t);
        }
    }
}
