// Stand-in for Realm (not served for the JVM): proxy marker; the in-memory store makes no proxies.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
