// Stand-in for the interface Realm's annotation processor generates for ApplyICBCCardInfo (accessors of its managed fields).
package io.realm;

public interface com_calratec_foundation_bean_ApplyICBCCardInfoRealmProxyInterface {
    String realmGet$address();
    String realmGet$applyUsePhoneNum();
    String realmGet$birthday();
    String realmGet$firstClassBankNum();
    String realmGet$gender();
    String realmGet$idBackImgUrl();
    String realmGet$idCardNumber();
    String realmGet$idFrontImgUrl();
    int realmGet$isLongValid();
    String realmGet$issuedBy();
    String realmGet$major();
    int realmGet$majorIndexCache();
    String realmGet$name();
    String realmGet$race();
    long realmGet$uid();
    String realmGet$validDateEnd();
    String realmGet$validDateStart();
    void realmSet$address(String address);
    void realmSet$applyUsePhoneNum(String applyUsePhoneNum);
    void realmSet$birthday(String birthday);
    void realmSet$firstClassBankNum(String firstClassBankNum);
    void realmSet$gender(String gender);
    void realmSet$idBackImgUrl(String idBackImgUrl);
    void realmSet$idCardNumber(String idCardNumber);
    void realmSet$idFrontImgUrl(String idFrontImgUrl);
    void realmSet$isLongValid(int isLongValid);
    void realmSet$issuedBy(String issuedBy);
    void realmSet$major(String major);
    void realmSet$majorIndexCache(int majorIndexCache);
    void realmSet$name(String name);
    void realmSet$race(String race);
    void realmSet$uid(long uid);
    void realmSet$validDateEnd(String validDateEnd);
    void realmSet$validDateStart(String validDateStart);
}
