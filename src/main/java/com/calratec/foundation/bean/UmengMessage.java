/*
 * Stores a message id and a custom text as a Realm object. All access goes through
 * realmGet$/realmSet$, so a managed proxy subclass can serve the values from the database.
 */
package com.calratec.foundation.bean;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_calratec_foundation_bean_UmengMessageRealmProxyInterface;

public class UmengMessage extends RealmObject implements com_calratec_foundation_bean_UmengMessageRealmProxyInterface {
    private String msgId;

    private String custom;

    public UmengMessage() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }



    public UmengMessage(String msgId, String custom) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        realmSet$msgId(msgId);
        realmSet$custom(custom);
    }

    public String getMsgId() {
        // The accessor is called twice, and for a managed object each call reads the row; a null
        // value is turned into an empty string.
        return realmGet$msgId() == null ? "" : realmGet$msgId();
    }

    public void setMsgId(String msgId) {
        realmSet$msgId(msgId);
    }

    public String getCustom() {
        return realmGet$custom() == null ? "" : realmGet$custom();
    }

    public void setCustom(String custom) {
        realmSet$custom(custom);
    }

    @Override
    public String realmGet$msgId() {
        return msgId;
    }

    @Override
    public String realmGet$custom() {
        return custom;
    }

    @Override
    public void realmSet$msgId(String msgId) {
        this.msgId = msgId;
    }

    @Override
    public void realmSet$custom(String custom) {
        this.custom = custom;
    }
}
