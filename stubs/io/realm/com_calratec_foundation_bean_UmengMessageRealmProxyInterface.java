// Stand-in for the interface Realm's annotation processor generates for UmengMessage (accessors of its managed fields).
package io.realm;

public interface com_calratec_foundation_bean_UmengMessageRealmProxyInterface {
    String realmGet$msgId();
    String realmGet$custom();
    void realmSet$msgId(String msgId);
    void realmSet$custom(String custom);
}
