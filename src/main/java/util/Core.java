package util;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Process-wide access to shared executors. */
public final class Core {

    private static final AppExecutors APP_EXECUTORS = new AppExecutors();

    private Core() {
    }

    public static AppExecutors getAppExecutors() {
        return APP_EXECUTORS;
    }

    public static final class AppExecutors {
        // One background thread, so disk work runs in submission order.
        private final Executor diskIO = Executors.newSingleThreadExecutor();

        public void postDiskIOThread(Runnable task) {
            diskIO.execute(task);
        }
    }
}
