/*
 * Turns custom styling on or off through a native call. Its guards match InitCustomStyleTask: b()
 * must be true, the read lock from baseMap.e must be taken within two seconds, and c must be
 * nonzero. Exceptions end the task silently.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class SetCustomStyleEnableTask implements Runnable {
    final NABaseMap baseMap;
    final boolean enabled;

    SetCustomStyleEnableTask(final NABaseMap baseMap, final boolean enabled) {
        this.baseMap = baseMap;
        this.enabled = enabled;
    }

    @Override
    public void run() {
        if(!this.baseMap.b()) {
            return;
        }
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // A zero c skips the call even though the lock is held. The finally block still
            // releases the lock.
            if(locked && this.baseMap.c != 0L) {
                this.baseMap.nativeSetCustomStyleEnable(this.baseMap.c, this.enabled);
            }
            return;
        }
        catch(Exception ex) {
            return;
        }
        finally {
            if(locked) {
                this.baseMap.e.readLock().unlock();
            }
        }
    }
}
