package com.calratec.foundation.user;

import com.calratec.foundation.bean.User;

import io.realm.Realm;
import io.realm.RealmChangeListener;

/**
 * Description:  负责维护current user的class
 */
public class CurrentUserManager {

    private static Realm realm;

    private static User currentUser = new User();
    private static RealmChangeListener userChangeListener = new RealmChangeListener<User>() {
        @Override
        public void onChange(User user) {
            setCurrentUser(user);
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
        realm.addChangeListener(userChangeListener);
        realm.where(User.class).equalTo("currentUser", true).findAll().addChangeListener(userChangeListener);
        watcherRegistered = true;
    }


}
