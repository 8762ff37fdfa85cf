/*
 * Applies a custom style through a native call that receives two strings. The guards run in order:
 * b() first, then the read lock from baseMap.e (waited for at most two seconds), then a nonzero c.
 * Any failed guard or thrown exception leaves the style unapplied.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class InitCustomStyleTask implements Runnable {
    final NABaseMap baseMap;
    final String customStyle;
    final String customStyleExtra;

    InitCustomStyleTask(final NABaseMap baseMap, final String customStyle, final String customStyleExtra) {
        this.baseMap = baseMap;
        this.customStyle = customStyle;
        this.customStyleExtra = customStyleExtra;
    }

    @Override
    public void run() {
        if(!this.baseMap.b()) {
            return;
        }
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // Even with the lock held, a zero c skips the call. Both strings are passed through
            // unchanged.
            if(locked && this.baseMap.c != 0L) {
                this.baseMap.nativeInitCustomStyle(this.baseMap.c, this.customStyle, this.customStyleExtra);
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
