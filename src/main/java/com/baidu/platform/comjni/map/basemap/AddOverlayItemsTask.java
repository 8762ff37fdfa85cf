/*
 * Adds a batch of overlay items in a single native call. The same guards apply as for a single
 * item: it returns early when b() is false, waits at most two seconds for the read lock from
 * baseMap.e, and drops exceptions. If the lock is not obtained, none of the items is added.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class AddOverlayItemsTask implements Runnable {
    final NABaseMap baseMap;
    final Bundle[] overlayItems;
    final int itemCount;

    AddOverlayItemsTask(final NABaseMap baseMap, final Bundle[] overlayItems, final int itemCount) {
        this.baseMap = baseMap;
        this.overlayItems = overlayItems;
        this.itemCount = itemCount;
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
                // The whole array goes in one call. itemCount is passed exactly as given and is
                // not checked against overlayItems.length here.
                this.baseMap.nativeAddOverlayItems(this.baseMap.c, this.overlayItems, this.itemCount);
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
