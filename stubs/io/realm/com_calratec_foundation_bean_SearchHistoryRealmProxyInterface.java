// Stand-in for the interface Realm's annotation processor generates for SearchHistory (accessors of its managed fields).
package io.realm;

public interface com_calratec_foundation_bean_SearchHistoryRealmProxyInterface {
    long realmGet$currentTime();
    int realmGet$type();
    String realmGet$history();
    void realmSet$currentTime(long currentTime);
    void realmSet$type(int type);
    void realmSet$history(String history);
}
