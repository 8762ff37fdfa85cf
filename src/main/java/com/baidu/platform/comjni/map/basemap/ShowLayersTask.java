/*
 * Shows or hides a layer by passing the visibility flag to a native call under the read lock from
 * baseMap.e. It waits at most two seconds for the lock. The call is skipped when g returns true
 * for the layer id, and exceptions are swallowed.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class ShowLayersTask implements Runnable {
    final NABaseMap baseMap;
    final long layerId;
    final boolean visible;

    ShowLayersTask(final NABaseMap baseMap, final long layerId, final boolean visible) {
        this.baseMap = baseMap;
        this.layerId = layerId;
        this.visible = visible;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            if(locked && !this.baseMap.g(this.layerId)) {
                this.baseMap.nativeShowLayers(this.baseMap.c, this.layerId, this.visible);
            }
            return;
        }
        catch(Exception ex) {
            return;
        }
        finally {
            // Both return paths still pass through this release, so the read lock is never left
            // held by this task.
            if(locked) {
                this.baseMap.e.readLock().unlock();
            }
        }
    }
}
