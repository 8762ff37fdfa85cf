// Stand-in for Realm (not served for the JVM): base of model classes; a stored object knows its store.
package io.realm;

public abstract class RealmObject {
    // Set while the object is held by a store (managed); null for a detached copy.
    transient Realm.Store store;

    public final void deleteFromRealm() {
        Realm.Store s = store;
        if (s == null) {
            throw new IllegalStateException("This object is not managed by a Realm or was already deleted.");
        }
        s.checkWrite();
        synchronized (s) {
            s.table(getClass()).removeIf(o -> o == this);
            store = null;
            s.version++;
        }
    }
}
