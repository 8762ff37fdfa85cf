/*
 * Switches two layers through one native call made under the read lock from baseMap.e, after
 * waiting at most two seconds for that lock. Both layer ids must pass g. A timeout, a rejected id
 * or an exception leaves both layers untouched.
 */
package com.baidu.platform.comjni.map.basemap;

import java.util.concurrent.TimeUnit;

class SwitchLayerTask implements Runnable {
    final NABaseMap baseMap;
    final long firstLayerId;
    final long secondLayerId;

    SwitchLayerTask(final NABaseMap baseMap, final long firstLayerId, final long secondLayerId) {
        this.baseMap = baseMap;
        this.firstLayerId = firstLayerId;
        this.secondLayerId = secondLayerId;
    }

    @Override
    public void run() {
        boolean locked = false;
        try {
            locked = this.baseMap.e.readLock().tryLock(2000L, TimeUnit.MILLISECONDS);
            // g is called for the first id first. If it returns true, short-circuiting skips the
            // second check and the switch does not happen. Example: g(first)=false and
            // g(second)=true still gives no switch.
            if(locked && !this.baseMap.g(this.firstLayerId) && !this.baseMap.g(this.secondLayerId)) {
                this.baseMap.nativeSwitchLayer(this.baseMap.c, this.firstLayerId, this.secondLayerId);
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
