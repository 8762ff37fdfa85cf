/*
 * Runs DatabaseMigration.migrate(realm, oldVersion, 20904) on a DynamicRealm's schema, starting
 * from versions 0, 20400 and 20805. Each test builds the tables as the old version had them. It
 * then checks which tables are kept as the same object, which are rebuilt, and which fields exist
 * afterwards.
 */
package io.realm;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import app.db.DatabaseMigration;

/** app.db.DatabaseMigration run on the schema view Realm hands a migration (its constructor is package-private). */
public class DatabaseMigrationTest {

    /** True when the class already has the field (adding it again is refused). */
    private static boolean hasField(RealmObjectSchema table, String field) {
        // The probe itself adds the field when it is missing, so a check that answers false
        // changes the schema, and a second check of the same field answers true.
        try {
            table.addField(field, String.class);
            return false;
        } catch (IllegalArgumentException alreadyThere) {
            return true;
        }
    }

    @Test
    public void aStoreFromBeforeTheFirstSchemaGetsEveryTableInItsLatestShape() {
        DynamicRealm realm = new DynamicRealm();
        RealmSchema schema = realm.getSchema();
        schema.create("User").addField("legacy", String.class);
        // Version 0 stands for a store older than any schema the migration knows; its User table
        // has only "legacy".
        new DatabaseMigration().migrate(realm, 0, 20904);

        // Absence of "legacy" shows that User was dropped and rebuilt, not altered.
        assertFalse(hasField(schema.get("User"), "legacy")); // the old table was dropped and rebuilt
        assertTrue(hasField(schema.get("User"), "currentUser"));
        assertNotNull(schema.get("UmengMessage"));
        assertTrue(hasField(schema.get("SearchHistory"), "history"));
        assertTrue(hasField(schema.get("ApplyICBCCardInfo"), "major"));
        assertTrue(hasField(schema.get("ApplyICBCCardInfo"), "majorIndexCache"));
    }

    @Test
    public void upgradingFrom20400KeepsTheUserTableAndAddsTheCurrentUserFlag() {
        DynamicRealm realm = new DynamicRealm();
        RealmObjectSchema users = realm.getSchema().create("User").addField("phone", String.class);
        new DatabaseMigration().migrate(realm, 20400, 20904);

        // The same object means User was altered in place, not recreated.
        assertSame(users, realm.getSchema().get("User"));
        assertTrue(hasField(users, "currentUser"));
        assertNotNull(realm.getSchema().get("SearchHistory"));
        assertNotNull(realm.getSchema().get("ApplyICBCCardInfo"));
    }

    @Test
    public void upgradingFrom20805RebuildsOnlyTheApplyInfoTableAndTheCurrentVersionChangesNothing() {
        DynamicRealm realm = new DynamicRealm();
        RealmSchema schema = realm.getSchema();
        RealmObjectSchema users = schema.create("User").addField("currentUser", Boolean.class, FieldAttribute.REQUIRED);
        RealmObjectSchema history = schema.create("SearchHistory").addField("history", String.class);
        // These three tables already have the 20805 shape.
        RealmObjectSchema apply = schema.create("ApplyICBCCardInfo").addField("uid", long.class).addPrimaryKey("uid");
        new DatabaseMigration().migrate(realm, 20805, 20904);

        assertSame(users, schema.get("User"));
        assertSame(history, schema.get("SearchHistory"));
        // A different object means only ApplyICBCCardInfo was rebuilt.
        assertNotSame(apply, schema.get("ApplyICBCCardInfo"));
        RealmObjectSchema rebuilt = schema.get("ApplyICBCCardInfo");
        new DatabaseMigration().migrate(realm, 20904, 20904);
        // Migrating from 20904 to 20904 must leave even the rebuilt table as the same object.
        assertSame(rebuilt, schema.get("ApplyICBCCardInfo"));
        assertTrue(hasField(rebuilt, "major"));
    }
}
