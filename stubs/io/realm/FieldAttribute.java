// Stand-in for Realm (not served for the JVM): attribute of a schema field.
package io.realm;

public enum FieldAttribute {
    REQUIRED
}
