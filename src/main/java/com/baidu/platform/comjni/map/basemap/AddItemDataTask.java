/*
 * Runs one native add-item call as a Runnable, under the read lock from baseMap.e, so it can run
 * alongside other read-lock tasks but not while the write lock is held. It waits at most two
 * seconds for the lock. If the wait times out or any exception is thrown, the task ends with
 * nothing done.
 */
package com.baidu.platform.comjni.map.basemap;

import android.os.Bundle;

import java.util.concurrent.TimeUnit;

class AddItemDataTask implements Runnable {
    final NABaseMap baseMap;
    final Bundle itemData;
    final boolean itemOption;

    AddItemDataTask(final NABaseMap baseMap, final Bundle itemData, final boolean itemOption) {
        this.baseMap = baseMap;
        this.itemData = itemData;
        this.itemOption = itemOption;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // The address comes from the "itemaddr" key and defaults to 0 when that key is absent.
            // If g returns true for it, the native call is skipped. A null bundle skips this check
            // and still reaches the native call.
            if(locked && this.itemData != null && this.baseMap.g(this.itemData.getLong("itemaddr", 0L))) {
                return;
            }

            if(locked) {
                this.baseMap.nativeAddItemData(this.baseMap.c, this.itemData, this.itemOption);
            }
        }
        catch(Exception ex) {
            return;
        }
        finally {
            // Only a lock that was actually taken is released, so a timed-out tryLock leaves the
            // lock unchanged.
            if(locked) {
                this.baseMap.e.readLock().unlock();
            }
        }
    }
}
