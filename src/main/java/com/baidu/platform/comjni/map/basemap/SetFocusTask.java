/*
 * Sets or clears focus on one item in a layer through a native call, under the read lock from
 * baseMap.e. It waits up to two seconds for the lock and runs no b() check. The layer id, item id,
 * flag and extras are passed straight through when g returns false for the layer.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class SetFocusTask implements Runnable {
    final NABaseMap baseMap;
    final long layerId;
    final long itemId;
    final boolean focused;
    final Bundle extras;

    SetFocusTask(final NABaseMap baseMap, final long layerId, final long itemId, final boolean focused, final Bundle extras) {
        this.baseMap = baseMap;
        this.layerId = layerId;
        this.itemId = itemId;
        this.focused = focused;
        this.extras = extras;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // g sees only the layer id. itemId is not checked here before the native call.
            if(locked && !this.baseMap.g(this.layerId)) {
                // extras is forwarded as given, including null.
                this.baseMap.nativeSetFocus(this.baseMap.c, this.layerId, this.itemId, this.focused, this.extras);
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
