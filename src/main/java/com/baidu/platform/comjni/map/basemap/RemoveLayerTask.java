/*
 * Removes a layer while holding the write lock from baseMap.e, so it waits for in-flight read-lock
 * tasks and excludes new ones until it finishes. The layer id is added to f before the native
 * removal. If the lock is not obtained within two seconds, neither step happens.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class RemoveLayerTask implements Runnable {
    final NABaseMap baseMap;
    final long layerId;

    RemoveLayerTask(final NABaseMap baseMap, final long layerId) {
        this.baseMap = baseMap;
        this.layerId = layerId;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            // Exclusive lock: no other layer task may run while the layer is being removed
            locked = this.baseMap.e.writeLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            if(locked) {
                // The id is recorded in f before the native call, so it stays stored even if
                // nativeRemoveLayer throws.
                this.baseMap.f.add(this.layerId);
                this.baseMap.nativeRemoveLayer(this.baseMap.c, this.layerId);
            }
        }
        catch(Exception ex) {
        }
        finally {
            // Exceptions, including an interrupt during the wait, are absorbed by the empty catch.
            // This release still runs whenever the write lock was taken.
            if(locked) {
                this.baseMap.e.writeLock().unlock();
            }
        }
    }
}
