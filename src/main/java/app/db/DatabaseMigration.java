/*
 * Upgrades the on-device Realm schema step by step. migrate hands the work to migrateSchema, which
 * compares the stored oldVersion with five ascending thresholds and runs every step whose
 * threshold is above it, in order. Each step edits the dynamic schema using the class names from
 * TableNames, and later steps build on what earlier ones created. If any step throws, the error is
 * reported and the process ends.
 */
package app.db;

import com.calratec.base.utils.ToastUtils;

import io.realm.DynamicRealm;
import io.realm.FieldAttribute;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import com.calratec.base.crash.CrashReporter;

public class DatabaseMigration implements RealmMigration {

    /**
     * Thresholds in ascending order. A step runs only when oldVersion is strictly below its
     * threshold, so a database already at a threshold skips that step.
     */
    private final int versionBase;
    private final int versionCurrentUser;
    private final int versionSearchHistory;
    private final int versionApplyInfo;
    private final int versionApplyMajor;

    public DatabaseMigration(){
        versionBase = 20400;
        versionCurrentUser = 20500;
        versionSearchHistory = 20701;
        versionApplyInfo = 20805;
        versionApplyMajor = 20904;
    }


    /**
     * Example: for oldVersion 20701 the first three checks fail and only the last two steps run,
     * so the apply-info table is created, then dropped and created again with major and
     * majorIndexCache. For oldVersion 0 all five steps run.
     */
    private void migrateSchema(DynamicRealm realm, long oldVersion, long newVersion) {

        RealmSchema realmSchema;

        // Drops and recreates the user and message tables. Removing an existing table discards its
        // rows, so both tables start empty after this step.
        if (oldVersion < versionBase) {
            /*
             *  Basic database schema.
             */

            realmSchema = realm.getSchema();
            if (realmSchema != null) {

                if (realmSchema.get(TableNames.userTable) != null) {
                    realmSchema.remove(TableNames.userTable);
                }

                /* User */
                realmSchema.create(TableNames.userTable)
                        .addField("id", int.class)
                        .addField("avatar", String.class)
                        .addField("uid", long.class)
                        .addField("nickname", String.class)
                        .addField("phone", String.class)
                        .addField("token", String.class);

                if (realmSchema.get(TableNames.umengMessageTable) != null) {
                    realmSchema.remove(TableNames.umengMessageTable);
                }

                /* UmengMessage */
                realmSchema.create(TableNames.umengMessageTable)
                        .addField("msgId", String.class)
                        .addField("custom", String.class);
            }
        }

        // Because this follows the base step, a database upgraded from below 20400 gets
        // currentUser on the freshly created user table. If the user table is absent, the step is
        // skipped. REQUIRED makes the Boolean non-nullable.
        if(oldVersion < versionCurrentUser){
            RealmObjectSchema userObject = realm.getSchema().get(TableNames.userTable);
            if (userObject != null) {
                /* currentUser */
                userObject.addField("currentUser", Boolean.class, FieldAttribute.REQUIRED);
            }
        }

        // history is the primary key, so each search string is stored in one row only.
        if(oldVersion < versionSearchHistory){
            realmSchema = realm.getSchema();
            if(realmSchema.get(TableNames.searchHistoryTable) != null){
                realmSchema.remove(TableNames.searchHistoryTable);
            }

            realmSchema.create(TableNames.searchHistoryTable)
                    .addField("currentTime", long.class)
                    .addField("history", String.class)
                    .addField("type",int.class)
                    .addPrimaryKey("history");
        }

        // uid is the primary key, which allows one row per user id.
        if(oldVersion < versionApplyInfo){
            realmSchema = realm.getSchema();
            if (realmSchema != null) {

                if (realmSchema.get(TableNames.applyICBCCardInfoTable) != null) {
                    realmSchema.remove(TableNames.applyICBCCardInfoTable);
                }

                realmSchema.create(TableNames.applyICBCCardInfoTable)
                        .addField("uid", long.class)
                        .addField("birthday", String.class)
                        .addField("address", String.class)
                        .addField("gender", String.class)
                        .addField("race", String.class)
                        .addField("name", String.class)
                        .addField("idCardNumber", String.class)
                        .addField("validDateStart", String.class)
                        .addField("validDateEnd", String.class)
                        .addField("issuedBy", String.class)
                        .addField("isLongValid", int.class)
                        .addField("idFrontImgUrl", String.class)
                        .addField("idBackImgUrl", String.class)
                        .addField("firstClassBankNum", String.class)
                        .addField("applyUsePhoneNum", String.class)
                        .addPrimaryKey("uid");
            }
        }
        // Builds the same columns as the previous step plus major and majorIndexCache. Because it
        // drops the table first, a database coming from below 20805 creates the table twice, and
        // any rows stored under the older layout are lost.
        if(oldVersion < versionApplyMajor){
            realmSchema = realm.getSchema();
            if (realmSchema != null) {

                if (realmSchema.get(TableNames.applyICBCCardInfoTable) != null) {
                    realmSchema.remove(TableNames.applyICBCCardInfoTable);
                }
                realmSchema.create(TableNames.applyICBCCardInfoTable)
                        .addField("uid", long.class)
                        .addField("birthday", String.class)
                        .addField("address", String.class)
                        .addField("gender", String.class)
                        .addField("race", String.class)
                        .addField("name", String.class)
                        .addField("idCardNumber", String.class)
                        .addField("validDateStart", String.class)
                        .addField("validDateEnd", String.class)
                        .addField("issuedBy", String.class)
                        .addField("isLongValid", int.class)
                        .addField("idFrontImgUrl", String.class)
                        .addField("idBackImgUrl", String.class)
                        .addField("firstClassBankNum", String.class)
                        .addField("applyUsePhoneNum", String.class)
                        .addField("major", String.class)
                        .addField("majorIndexCache", int.class)
                        .addPrimaryKey("uid");
            }
        }
    }

    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        try {
            migrateSchema(realm, oldVersion, newVersion);
        } catch (Exception fatal) {
            CrashReporter.post(fatal);
            ToastUtils.showLongToast("应用遇到致命错误请卸载并到应用商店下载最新版");
            System.exit(0);
        }
    }

}
