// Stand-in for Realm (not served for the JVM): schema migration hook (the in-memory store starts new, so it never runs).
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
