/*
 * Keeps a static copy of the current user, fed by a live Realm query for User rows whose
 * currentUser flag is true. The first currentUser() call, or a direct
 * registerCurrentUserDataWatcher() call, opens the default Realm and attaches a listener that
 * refreshes the copy. onDestory() removes the listeners and closes that Realm.
 */
package com.calratec.foundation.user;

import com.calratec.foundation.bean.User;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;

/**
 * Description:  负责维护current user的class
 */
public class CurrentUserManager {

    private static Realm realm;

    private static User currentUser = new User();
    private static RealmResults<User> currentUsers;
    private static RealmChangeListener userChangeListener = new RealmChangeListener<Object>() {
        @Override
        public void onChange(Object changed) {
            // When several rows are flagged, the last one wins. When none are flagged, a fresh
            // empty User is used instead.
            setCurrentUser(currentUsers.isEmpty() ? new User() : currentUsers.get(currentUsers.size() - 1));
        }
    };


    static void setCurrentUser(User user) {
        currentUser = user;
    }

    /***
     * @return 获取到当前的user的信息
     */
    public static User currentUser() {
        if (!watcherRegistered) {
            registerCurrentUserDataWatcher();
        }
        return currentUser;
    }

    private static boolean watcherRegistered;


    public static void onDestory(){
        if (realm!=null){
            realm.removeAllChangeListeners();
            realm.close();
        }

    }

    /**
     * 注册入数据库的监听器
     */
    public static void registerCurrentUserDataWatcher() {
        realm = Realm.getDefaultInstance();
        currentUsers = realm.where(User.class).equalTo("currentUser", true).findAll();
        // The listener is attached to both the whole Realm and the query results, so any committed
        // write refreshes the copy.
        realm.addChangeListener(userChangeListener);
        currentUsers.addChangeListener(userChangeListener);
        // The listener is run once by hand, so the copy is filled before currentUser() first
        // returns it.
        userChangeListener.onChange(currentUsers);
        watcherRegistered = true;
    }


}
