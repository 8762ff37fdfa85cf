package app.db;

import com.calratec.foundation.bean.ApplyICBCCardInfo;
import com.calratec.foundation.util.UserSession;

import io.realm.Realm;

import com.calratec.foundation.db.callback.DeleteCallback;
import com.calratec.foundation.db.callback.SaveCallback;

import java.util.List;

public class ApplyInfoDao {

    private static void doDelete(ApplyICBCCardInfo info, Realm realm) {
        realm.delete(info.getClass());
    }

    private static void notifyDeleteSuccess(DeleteCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    private static void notifyDeleteError(DeleteCallback callback, Throwable error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    /**
     * Delete all stored records of the given info's class.
     *
     * @param info     info whose class is cleared
     * @param callback delete callback
     */
    public void deleteInfo(final ApplyICBCCardInfo info, final DeleteCallback callback) {
        final Realm asyncRealm = Realm.getDefaultInstance();
        asyncRealm.executeTransactionAsync(
                realm -> doDelete(info, realm),
                () -> { asyncRealm.close(); notifyDeleteSuccess(callback); },
                error -> { asyncRealm.close(); notifyDeleteError(callback, error); });
    }

    /**
     * Insert or update the given apply info in the realm.
     *
     * @param tag   info to insert or update
     * @param realm realm of the running transaction
     */
    private static void doInsertOrUpdate(ApplyICBCCardInfo tag, Realm realm) {
        realm.insertOrUpdate(tag);
    }

    /**
     * Notify save success with SaveCallback.
     *
     * @param callback save callback
     */
    private static void notifySaveSuccess(SaveCallback callback) {
        if (callback != null) {
            callback.onSuccess();
        }
    }

    /**
     * Notify save error with SaveCallback.
     *
     * @param callback save callback
     */
    private static void notifySaveError(SaveCallback callback, Throwable error) {
        if (callback != null) {
            callback.onError(error);
        }
    }

    public void insertOrUpdate(final ApplyICBCCardInfo tag, final SaveCallback callback) {
        final Realm asyncRealm = Realm.getDefaultInstance();
        asyncRealm.executeTransactionAsync(
                realm -> doInsertOrUpdate(tag, realm),
                () -> { asyncRealm.close(); notifySaveSuccess(callback); },
                error -> { asyncRealm.close(); notifySaveError(callback, error); });
    }

    public ApplyICBCCardInfo queryCurrentUserApplyInfo() {
        Realm realm;
        long uid = UserSession.getUserInfo().getUid();

        realm = Realm.getDefaultInstance();
        List<ApplyICBCCardInfo> queryInfos = realm.copyFromRealm(realm.where(ApplyICBCCardInfo.class).equalTo("uid", uid).findAll());
        realm.close();
        if(queryInfos.size()>0){
            return queryInfos.get(queryInfos.size()-1);
        }
        return null;
    }
}
