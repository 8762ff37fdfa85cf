package app.thread;

import java.io.File;
import java.io.FileFilter;
import java.util.regex.Pattern;

/** Accepts the per-core entries (cpu0, cpu1, ...) of /sys/devices/system/cpu. */
public class CpuFileFilter implements FileFilter {

    private static final Pattern CPU = Pattern.compile("cpu[0-9]+");

    public CpuFileFilter(ThreadPoolManager manager) {
        // the manager only names the pool that asked; filtering needs nothing from it
    }

    @Override
    public boolean accept(File file) {
        return CPU.matcher(file.getName()).matches();
    }
}
