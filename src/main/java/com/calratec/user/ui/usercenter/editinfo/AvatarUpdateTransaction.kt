package com.calratec.user.ui.usercenter.editinfo

import com.calratec.foundation.bean.User
import io.realm.Realm

// Stores the new avatar on the cached user.
class AvatarUpdateTransaction(val defaultRealm: Realm, val avatar: String) : Realm.Transaction {
    override fun execute(realm: Realm) {
        val user = defaultRealm.where(User::class.java).equalTo("currentUser", true).findFirst()
        user?.setAvatar(avatar)
    }
}
