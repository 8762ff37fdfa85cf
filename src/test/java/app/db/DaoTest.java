/*
 * Exercises the Realm DAOs for users, search history, push message ids and card application info
 * against the app's default Realm. There is no shared setup: each test clears the tables it
 * depends on, and the helpers wait for asynchronous writes by idling the main looper, where
 * Robolectric delivers posted callbacks.
 */
package app.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.calratec.foundation.bean.ApplyICBCCardInfo;
import com.calratec.foundation.bean.SearchHistory;
import com.calratec.foundation.bean.UmengMessage;
import com.calratec.foundation.bean.User;
import com.calratec.foundation.db.callback.DeleteCallback;
import com.calratec.foundation.db.callback.SaveCallback;
import com.calratec.foundation.user.CurrentUserManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;

/** The app's Realm DAOs over the store the application configures at start. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {

    private static User user(String phone, String token) {
        User user = new User();
        user.setPhone(phone);
        user.setToken(token);
        return user;
    }

    /**
     * Opens and commits the transaction around loginInsertLogic itself, so the row is committed
     * before the test queries it.
     */
    private static void login(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        new UserDao().loginInsertLogic(realm, user);
        realm.commitTransaction();
    }

    @Test
    public void loginReplacesTheSamePhoneAndLogoutClearsTheCurrentUser() {
        UserDao dao = new UserDao();
        dao.nukeTable();
        login(user("13800000000", "t1"));
        // Same phone, new token: the second login replaces the first row rather than adding one,
        // leaving one user with token t2.
        login(user("13800000000", "t2"));
        assertEquals(1, Realm.getDefaultInstance().where(User.class).findAll().size());
        assertEquals("t2", dao.queryCurrentUser().getToken());

        // Logout clears the currentUser flag but keeps the row, so the count stays 1.
        dao.logoutLogic();
        assertTrue(Realm.getDefaultInstance().where(User.class).equalTo("currentUser", true).findAll().isEmpty());
        assertEquals(1, Realm.getDefaultInstance().where(User.class).findAll().size());
    }

    @Test
    public void currentUserManagerReadsTheStoredUserAndFollowsLogout() {
        new UserDao().nukeTable();
        login(user("13800000000", "t1"));
        assertEquals("t1", CurrentUserManager.currentUser().getToken());

        new UserDao().logoutLogic();
        // Idling the main looper lets the logout reach the manager before its token is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("", CurrentUserManager.currentUser().getToken());
    }

    @Test
    public void searchHistoryIsKeptPerTypeNewestFirst() {
        SearchHistoryDao dao = new SearchHistoryDao();
        dao.insertOrUpdateTag(new SearchHistory(1, "宝马", 1));
        dao.insertOrUpdateTag(new SearchHistory(3, "奔驰", 1));
        dao.insertOrUpdateTag(new SearchHistory(2, "大众", 2));
        dao.insertOrUpdateTag(new SearchHistory(4, "宝马", 1)); // same word again: moves to the top

        // The repeated word keeps the type-1 list at two entries and takes the first place, ahead
        // of the word added before it; the type-2 word is listed separately.
        List<SearchHistory> newCars = dao.queryAllNewCarTags();
        assertEquals(2, newCars.size());
        assertEquals("宝马", newCars.get(0).getHistory());
        assertEquals("奔驰", newCars.get(1).getHistory());
        assertEquals("大众", dao.queryAllSecondHandCarTags().get(0).getHistory());

        // Clearing type 1 leaves only the type-2 entry in the whole table.
        dao.deleteAllTagByType(1);
        assertTrue(dao.queryAllNewCarTags().isEmpty());
        assertEquals(1, dao.queryAllHistory().size());
        try {
            dao.deleteAllTagByType(3);
            // If no exception is thrown this raises an AssertionError, which the catch below does
            // not take, so the test fails.
            assertTrue("type 3 is refused", false);
        } catch (IllegalArgumentException expected) {
            // only new-car (1) and used-car (2) histories exist
        }
    }

    @Test
    public void pushMessageIdsAreStoredForDeduplication() throws InterruptedException {
        UmengMessageDao dao = new UmengMessageDao();
        dao.insert(new UmengMessage("m1", "{}"));
        dao.insert(new UmengMessage("m2", "{}"));
        assertEquals(2, dao.queryAll().size());
        assertTrue(dao.queryAllIds().contains("m1"));
        dao.nukeTable(); // asynchronous
        // Polls up to 50 times at 20 ms, about one second, idling the main looper each round so
        // the deletion can finish.
        for (int i = 0; i < 50 && dao.queryAllIds().contains("m1"); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertFalse(dao.queryAllIds().contains("m1"));
    }

    /**
     * Up to 150 rounds of 20 ms, about three seconds; the final assert turns a timeout into a
     * failure instead of a silent pass.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 150 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ApplyICBCCardInfo applyInfo(long uid, String name) {
        ApplyICBCCardInfo info = new ApplyICBCCardInfo();
        info.setUid(uid);
        info.setName(name);
        return info;
    }

    /** Records the outcome of a write as the screens' callbacks see it. */
    private static class Outcomes implements SaveCallback, DeleteCallback {
        /**
         * One list for both save and delete outcomes, in arrival order, so indexes 0 to 2 are the
         * three saves and 3 the delete.
         */
        final List<String> seen = new ArrayList<>();

        @Override
        public void onSuccess() {
            seen.add("ok");
        }

        @Override
        public void onError(Throwable error) {
            seen.add("error");
        }
    }

    @Test
    public void applyInfoIsKeptOnePerUserReadForTheCurrentUserAndDeleted() throws InterruptedException {
        new UserDao().nukeTable();
        User me = user("13900000001", "t3");
        me.setUid(42);
        login(me);
        ApplyInfoDao dao = new ApplyInfoDao();
        Outcomes outcomes = new Outcomes();
        dao.insertOrUpdate(applyInfo(42, "张三"), outcomes);
        dao.insertOrUpdate(applyInfo(7, "李四"), outcomes);
        dao.insertOrUpdate(applyInfo(42, "张三丰"), outcomes); // same user: replaces the first
        await(() -> outcomes.seen.size() == 3);
        assertEquals(List.of("ok", "ok", "ok"), outcomes.seen);
        // Two rows remain: uid 42 once, with the later name, and uid 7.
        assertEquals(2, Realm.getDefaultInstance().where(ApplyICBCCardInfo.class).findAll().size());
        assertEquals("张三丰", dao.queryCurrentUserApplyInfo().getName());

        // The passed object has no uid or name set, yet the current user's info is gone
        // afterwards.
        dao.deleteInfo(new ApplyICBCCardInfo(), outcomes);
        await(() -> outcomes.seen.size() == 4);
        assertEquals("ok", outcomes.seen.get(3));
        assertNull(dao.queryCurrentUserApplyInfo());
        new UserDao().nukeTable();
    }

    @Test
    public void aFailedApplyInfoWriteReachesTheCallback() throws InterruptedException {
        Outcomes outcomes = new Outcomes();
        // A null info makes the write fail, and the failure arrives only through onError, recorded
        // once as error.
        new ApplyInfoDao().insertOrUpdate(null, outcomes);
        await(() -> !outcomes.seen.isEmpty());
        assertEquals(List.of("error"), outcomes.seen);
    }
}
