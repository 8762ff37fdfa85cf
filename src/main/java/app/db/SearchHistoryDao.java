/*
 * Reads and writes search history rows in the default Realm, each stored under a numeric type.
 * Every method opens its own instance and closes it before returning. Queries copy their results
 * out first, so callers get detached objects sorted newest first by currentTime.
 */
package app.db;

import com.calratec.foundation.bean.SearchHistory;

import io.realm.Realm;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class SearchHistoryDao {

    public void deleteAllTagByType(int type) {
        // Only types 1 and 2 are accepted; any other value throws before the Realm is opened.
        if(type == 1 || type == 2){
            Realm realm = Realm.getDefaultInstance();
            try {
                realm.beginTransaction();

                RealmResults<SearchHistory> results = realm.where(SearchHistory.class).equalTo("type", type).findAll();
                results.deleteAllFromRealm();
                realm.commitTransaction();
            } finally {
                // The transaction is still open here only when the query or delete threw, so the
                // partial write is rolled back before closing.
                if (realm.isInTransaction()) {
                    realm.cancelTransaction();
                }
                realm.close();
            }
        }else {
            throw new IllegalArgumentException("type 必须是1或2");
        }
    }

    public void insertOrUpdateTag(SearchHistory tag) {
        Realm realm = Realm.getDefaultInstance();
        try {
            realm.beginTransaction();
            // Rows are matched on the history primary key, so saving an existing string replaces
            // its row, including its type and currentTime.
            realm.copyToRealmOrUpdate(tag);
            realm.commitTransaction();
        } finally {
            realm.close();
        }

    }

    /**
     * 获取所有搜索历史记录
     * */
    public List<SearchHistory> queryAllHistory() {
        Realm realm = Realm.getDefaultInstance();
        try {
            RealmResults<SearchHistory> query = realm.where(SearchHistory.class).findAll();
            // The return value is computed before finally closes the Realm. Copying is what keeps
            // the objects readable after the close.
            return realm.copyFromRealm(query.sort("currentTime", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }


    public List<SearchHistory> queryAllHistoryByType(int type){
        Realm realm = Realm.getDefaultInstance();

        List<SearchHistory> rest;
        try {
            RealmResults<SearchHistory> query = realm.where(SearchHistory.class).equalTo("type",type).findAll();
            rest = realm.copyFromRealm(query.sort("currentTime", Sort.DESCENDING));
        } finally {
            realm.close();
        }
        // Callers receive an empty list instead of null.
        if(rest != null){
            return rest;
        }else {
            return new ArrayList<>();
        }
    }

    public List<SearchHistory> queryAllNewCarTags() {
        Realm realm = Realm.getDefaultInstance();

        try {
            // Same as queryAllHistoryByType(1), without the empty-list fallback.
            RealmResults<SearchHistory> query = realm.where(SearchHistory.class).equalTo("type",1).findAll();
            return realm.copyFromRealm(query.sort("currentTime", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }

    public List<SearchHistory> queryAllSecondHandCarTags() {
        Realm realm = Realm.getDefaultInstance();

        try {
            // Same as queryAllHistoryByType(2), without the empty-list fallback.
            RealmResults<SearchHistory> query = realm.where(SearchHistory.class).equalTo("type",2).findAll();
            return realm.copyFromRealm(query.sort("currentTime", Sort.DESCENDING));
        } finally {
            realm.close();
        }
    }
}
