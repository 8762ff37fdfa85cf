/*
 * Runnable with an int priority whose ordering puts higher priorities first; run simply calls the
 * subclass's execute.
 */
package app.thread;

import android.annotation.TargetApi;

import com.calratec.base.crash.CrashReporter;

@TargetApi(9)
public abstract class PriorityTask implements PriorityRunnable {

    public int priority;

    public PriorityTask() {
        this(Thread.NORM_PRIORITY);
    }

    public PriorityTask(int priority) {
        this.priority = priority;
    }

    @Override
    public int compareTo(Object obj) {
        // The cast is outside any try, so comparing with an object that is not a PriorityTask
        // throws ClassCastException to the caller.
        PriorityTask other = (PriorityTask) obj;
        return comparePriority(other);
    }

    /**
     * Returns other minus this: for this at 10 and other at 1 the result is -9, so the priority-10
     * task sorts first in a PriorityBlockingQueue.
     */
    public int comparePriority(PriorityTask other) {
        try {
            return other.priority - this.priority;
        } catch (Throwable throwable) {
            CrashReporter.report(throwable);
        }
        return 0;

    }

    @Override
    public void run() {
        execute();
    }

    public abstract void execute();
}
