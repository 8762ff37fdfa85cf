/*
 * Stores an account as a Realm model: id, uid, token, phone, nickname, avatar and a currentUser
 * boolean, each read and written through plain accessors. String getters return an empty string in
 * place of null, so an unset token reads the same as an empty one.
 */
package com.calratec.foundation.bean;

import io.realm.RealmObject;

/**
 * Extends RealmObject, so Realm persists these fields and creates instances through the implicit
 * public no-argument constructor.
 */
public class User extends RealmObject {
    private int  id;
    private long uid;
    private String token;
    private String phone;
    private String nickname;
    private String avatar;
    private boolean currentUser;

    public boolean isCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(boolean currentUser) {
        this.currentUser = currentUser;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getToken() {
        return null == token ? "" : token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhone() {
        return null == phone ? "" : phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickname() {
        return null == nickname ? "" : nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return null == avatar ? "" : avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
