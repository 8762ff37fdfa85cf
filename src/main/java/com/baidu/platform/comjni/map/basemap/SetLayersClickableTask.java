/*
 * Sets whether a layer responds to clicks, through a native call under the read lock from
 * baseMap.e. It waits up to two seconds for the lock and skips the call when g returns true for
 * the layer id. Any exception is dropped.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class SetLayersClickableTask implements Runnable {
    final NABaseMap baseMap;
    final long layerId;
    final boolean clickable;

    SetLayersClickableTask(final NABaseMap baseMap, final long layerId, final boolean clickable) {
        this.baseMap = baseMap;
        this.layerId = layerId;
        this.clickable = clickable;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // A failed lock attempt and a true result from g have the same effect: the flag is not
            // applied and nothing is reported.
            if(locked && !this.baseMap.g(this.layerId)) {
                this.baseMap.nativeSetLayersClickable(this.baseMap.c, this.layerId, this.clickable);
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
