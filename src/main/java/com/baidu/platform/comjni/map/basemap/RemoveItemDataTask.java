/*
 * Removes one item through a native call made under the read lock from baseMap.e, mirroring
 * AddItemDataTask. It waits up to two seconds for the lock, consults g with the bundle's stored
 * address, and ignores exceptions. The task has no b() precondition.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class RemoveItemDataTask implements Runnable {
    final NABaseMap baseMap;
    final Bundle itemData;

    RemoveItemDataTask(final NABaseMap baseMap, final Bundle itemData) {
        this.baseMap = baseMap;
        this.itemData = itemData;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // With no "itemaddr" key, g is asked about 0. A null bundle bypasses g and is handed
            // to nativeRemoveItemData as null.
            if(locked && this.itemData != null && this.baseMap.g(this.itemData.getLong("itemaddr", 0L))) {
                return;
            }

            if(locked) {
                this.baseMap.nativeRemoveItemData(this.baseMap.c, this.itemData);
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
