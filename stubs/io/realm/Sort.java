// Stand-in for Realm (not served for the JVM): sort order of query results.
package io.realm;

public enum Sort {
    ASCENDING,
    DESCENDING
}
