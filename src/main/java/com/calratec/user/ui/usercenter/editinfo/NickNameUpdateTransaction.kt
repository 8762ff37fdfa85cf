package com.calratec.user.ui.usercenter.editinfo

import com.calratec.foundation.bean.User
import io.realm.Realm

// Stores the fragment's current nickname on the cached user.
class NickNameUpdateTransaction(val defaultRealm: Realm, val fragment: ChangeNickNameFragment) : Realm.Transaction {
    override fun execute(realm: Realm) {
        var user = defaultRealm.where<User>(User::class.java).equalTo("currentUser", true).findFirst()
        user?.setNickname(fragment.nickName)
    }
}
