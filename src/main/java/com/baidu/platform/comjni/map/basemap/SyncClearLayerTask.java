/*
 * Calls nativeSyncClearLayer for one layer under the read lock from baseMap.e, waiting up to two
 * seconds for that lock. It skips the call when g returns true for the layer id. Failures produce
 * no result or signal for the caller.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class SyncClearLayerTask implements Runnable {
    final NABaseMap baseMap;
    final long layerId;

    SyncClearLayerTask(final NABaseMap baseMap, final long layerId) {
        this.baseMap = baseMap;
        this.layerId = layerId;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // The guard is the same as in ClearLayerTask. Only the native method called differs.
            if(locked && !this.baseMap.g(this.layerId)) {
                this.baseMap.nativeSyncClearLayer(this.baseMap.c, this.layerId);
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
