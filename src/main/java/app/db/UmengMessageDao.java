package app.db;

import com.calratec.foundation.bean.UmengMessage;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access object providing CRUD operations of {@link UmengMessage}.
 */
public class UmengMessageDao {

    private static void doInsert(UmengMessage message, Realm realm) {
        realm.insert(message);
    }

    private static void doDeleteAll(Realm realm) {
        RealmResults<UmengMessage> messages = realm.where(UmengMessage.class).findAll();
        messages.deleteAllFromRealm();
    }

    /**
     * Insert a umeng message object to database.
     *
     * @param message Umeng message to insert
     */
    public void insert(UmengMessage message) {
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> doInsert(message, r));
        }
    }

    /**
     * Delete all umeng messages asynchronously.
     */
    public void nukeTable() {
        Realm realm = Realm.getDefaultInstance();
        realm.executeTransactionAsync(
                realm1 -> doDeleteAll(realm1),
                () -> realm.close(),
                error -> realm.close());
    }

    /**
     * Query all messages.
     *
     * @return A {@link List} containing all the umeng messages.
     */
    public List<UmengMessage> queryAll() {
        try (Realm realm = Realm.getDefaultInstance()) {
            RealmResults<UmengMessage> results = realm.where(UmengMessage.class).findAll();
            return realm.copyFromRealm(results);
        }
    }

    /**
     * Query all message ids.
     *
     * @return A {@link List} containing all the id of umeng messages.
     */
    public ArrayList<String> queryAllIds() {
        Realm realm = Realm.getDefaultInstance();
        RealmResults<UmengMessage> messages = realm.where(UmengMessage.class).findAll();
        ArrayList<String> ids = new ArrayList<>();
        List<UmengMessage> copiedMessages = realm.copyFromRealm(messages);
        realm.close();

        if (copiedMessages != null) {
            for (UmengMessage message : copiedMessages) {
                ids.add(message.getMsgId());
            }
            return ids;
        } else {
            return null;
        }
    }

}
