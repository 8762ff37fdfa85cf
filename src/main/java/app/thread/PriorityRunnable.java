package app.thread;

/**
 * 优先级多线程任务
 */
public interface PriorityRunnable<T> extends Comparable<T>, Runnable {

}
