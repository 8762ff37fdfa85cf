// Stand-in for Realm (not served for the JVM): told on its Looper after each commit to the store.
package io.realm;

public interface RealmChangeListener<T> {
    void onChange(T t);
}
