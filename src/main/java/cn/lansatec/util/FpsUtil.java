// Logs the rate of update calls every given number of seconds.
package cn.lansatec.util;

public class FpsUtil {
    private final String name;
    private final int seconds;
    /**
     * Start of the current counting window; it is set at construction and reset after each log
     * line.
     */
    private long start = System.currentTimeMillis();
    private int count;

    public FpsUtil(String name, int seconds) {
        this.name = name;
        this.seconds = seconds;
    }

    public void update() {
        count++;
        long elapsed = System.currentTimeMillis() - start;
        // Logs once the window is at least the given number of seconds long, then restarts it; for
        // example, 150 calls over 5000 ms log 30.0 fps.
        if (elapsed >= seconds * 1000L) {
            LoggerUtil.d(name + ": " + (count * 1000f / elapsed) + " fps");
            start = System.currentTimeMillis();
            count = 0;
        }
    }
}
