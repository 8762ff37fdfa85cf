/*
 * Persists one search entry as a Realm object keyed by its history text, with a long time value
 * and an int type. Every public getter and setter goes through the realmGet$/realmSet$ accessors.
 * A managed proxy subclass can override those accessors to read and write the stored row, while an
 * unmanaged instance just uses its own fields.
 */
package com.calratec.foundation.bean;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_calratec_foundation_bean_SearchHistoryRealmProxyInterface;

public class SearchHistory extends RealmObject implements com_calratec_foundation_bean_SearchHistoryRealmProxyInterface {

    /**
     * The text is the primary key, so it identifies the row: upserting an entry whose text already
     * exists overwrites that row's time and type instead of adding a second row.
     */
    @PrimaryKey
    private String history;
    private long currentTime;
    private int type;

    public long getCurrentTime() {
        return realmGet$currentTime();
    }

    public void setCurrentTime(long currentTime) {
        realmSet$currentTime(currentTime);
    }

    public int getType() {
        return realmGet$type();
    }

    public void setType(int type) {
        realmSet$type(type);
    }

    public String getHistory() {
        return realmGet$history();
    }

    public void setHistory(String history) {
        realmSet$history(history);
    }

    public SearchHistory() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * The context is injected before the realmSet$ calls because, on a proxy, those calls write
     * through that context.
     */
    public SearchHistory(long currentTime, String history, int type) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$currentTime(currentTime);
        realmSet$history(history);
        realmSet$type(type);
    }


    @Override
    public long realmGet$currentTime() {
        return currentTime;
    }

    @Override
    public int realmGet$type() {
        return type;
    }

    @Override
    public String realmGet$history() {
        return history;
    }

    @Override
    public void realmSet$currentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    @Override
    public void realmSet$type(int type) {
        this.type = type;
    }

    @Override
    public void realmSet$history(String history) {
        this.history = history;
    }
}
