/*
 * Adds one overlay item to the native map. It returns at once when b() is false. Otherwise it
 * waits up to two seconds for the read lock from baseMap.e and calls nativeAddOneOverlayItem with
 * c and the bundle. A timeout or any exception ends the task silently.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class AddOneOverlayItemTask implements Runnable {
    final NABaseMap baseMap;
    final Bundle overlayItem;

    AddOneOverlayItemTask(final NABaseMap baseMap, final Bundle overlayItem) {
        this.baseMap = baseMap;
        this.overlayItem = overlayItem;
    }

    @Override
    public void run() {
        if(!this.baseMap.b()) {
            return;
        }
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            if(locked) {
                this.baseMap.nativeAddOneOverlayItem(this.baseMap.c, overlayItem);
            }
            return;
        }
        catch(Exception ex) {
            return;
        }
        finally {
            // Releases the read lock only if tryLock succeeded, so a timeout never unlocks a lock
            // this thread does not hold.
            if(locked) {
                this.baseMap.e.readLock().unlock();
            }
        }
    }
}
