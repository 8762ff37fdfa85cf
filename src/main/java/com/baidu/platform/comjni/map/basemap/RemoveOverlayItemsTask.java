/*
 * Removes several overlay items one native call at a time, all under a single read-lock hold from
 * baseMap.e. It returns at once when b() is false and waits up to two seconds for the lock. The
 * loop can stop partway, so only some of the items may be removed.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class RemoveOverlayItemsTask implements Runnable {
    final NABaseMap baseMap;
    final Bundle[] overlayItems;

    RemoveOverlayItemsTask(final NABaseMap baseMap, final Bundle[] overlayItems) {
        this.baseMap = baseMap;
        this.overlayItems = overlayItems;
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
                // A null array throws when iteration starts. The catch absorbs it, so nothing is
                // removed.
                for(final Bundle bundle : this.overlayItems) {
                    // d is checked before each item. Once it is true the loop stops, and the items
                    // not yet reached are left in place while the lock is still released normally.
                    if(this.baseMap.d) {
                        break;
                    }
                    this.baseMap.nativeRemoveOneOverlayItem(this.baseMap.c, bundle);
                }
            }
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
