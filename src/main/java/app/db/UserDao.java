package app.db;

import app.util.Preconditions;

import com.calratec.foundation.bean.User;

import io.realm.Realm;
import io.realm.RealmQuery;
import io.realm.RealmResults;

import java.util.List;

/**
 * Data access object providing CRUD operations of {@link User} for local repository (DB).
 */
public class UserDao {

    /**
     * Insert new record of a {@link User} to local repository.
     *
     * @param user {@link User} to insert
     */
    public void insert(User user) {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        realm.copyToRealm(user);
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 登录的插入逻辑
     * 
     * 创建根据手机号查询的查询对象
     * 查询对应手机号的用户对象
     * 如果查询到的结果集不为空的话就删除这些用户记录
     * 标记为当前用户后重新插入用户对象。
     */
    public void loginInsertLogic(Realm realm, User user) {
    
        Preconditions.checkNotNull(realm,"realm 不能为空");
        Preconditions.checkNotNull(user,"user 不能为空");

        
        RealmQuery<User> userRealmQuery = realm.where(User.class);

        RealmResults<User> query = userRealmQuery.equalTo("phone", user.getPhone()).findAll();

        if(query != null && query.size()>0){
            query.deleteAllFromRealm();
        }
        
        user.setCurrentUser(true);

        realm.insertOrUpdate(user);

    }

    /**
     * 退出的插入逻辑
     *
     * 查询所有用户
     * 遍历设置当前用户为否
     * 重新更新用户
     */
    public void logoutLogic() {
        Realm defaultInstance = Realm.getDefaultInstance();
        try {
            List<User> results = defaultInstance.copyFromRealm(defaultInstance.where(User.class).findAll());
            for (User result : results) {
                result.setCurrentUser(false);
            }
            defaultInstance.beginTransaction();
            // User has no primary key, so the stored rows are replaced rather than updated in place.
            defaultInstance.delete(User.class);
            defaultInstance.insertOrUpdate(results);
            defaultInstance.commitTransaction();
        } finally {
            if (defaultInstance.isInTransaction()) {
                defaultInstance.cancelTransaction();
            }
            defaultInstance.close();
        }

    }

    public void nukeTable() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();

        RealmResults<User> users = realm.where(User.class).findAll();
        if(users != null && users.size()>0){
            realm.delete(User.class);
        }
        realm.commitTransaction();
        realm.close();
    }

    /**
     * 查询当前用户
     *
     * 查询出所有标记为 当前用户的property 为 真
     * 返回最后一个匹配的用户
     *
     * @return 当前用户，没有则返回空的 {@link User} 对象
     */
    public User queryCurrentUser(){

        Realm realm = Realm.getDefaultInstance();

        RealmResults<User> query = realm.where(User.class).equalTo("currentUser", true).findAll();

        List<User> users = realm.copyFromRealm(query);
        realm.close();

        if(users.size()>0){
            return users.get(users.size()-1);
        }else {
            return new User();
        }
    }
}
