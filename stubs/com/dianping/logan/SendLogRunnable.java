// Stand-in for Dianping Logan (not served): upload hook that Logan.s hands each requested day's log file to.
package com.dianping.logan;

import java.io.File;

public abstract class SendLogRunnable {

    public abstract void sendLog(File logFile);
}
