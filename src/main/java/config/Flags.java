package config;

/** Runtime switches. */
public final class Flags {

    /** When set, the task pool drops new tasks. */
    public static volatile boolean disableTasks = false;

    private Flags() {
    }
}
