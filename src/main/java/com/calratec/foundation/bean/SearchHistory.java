package com.calratec.foundation.bean;

import io.realm.annotations.PrimaryKey;
import io.realm.g0_2;
import io.realm.internal.m_2;
import io.realm.q0_2;

public class SearchHistory extends g0_2 implements q0_2 {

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
        if (this instanceof m_2) {
            ((m_2) this).realm$injectObjectContext();
        }
    }

    public SearchHistory(long currentTime, String history, int type) {
        if (this instanceof m_2) {
            ((m_2) this).realm$injectObjectContext();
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
