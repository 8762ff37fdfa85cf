/*
 * Stores a person's identity-card details and the extra data of a card application as a Realm
 * object keyed by uid. Every public getter and setter goes through the realmGet$/realmSet$
 * accessors rather than the fields, so when Realm uses its managed proxy subclass the reads and
 * writes reach the database row, while on a plain instance they touch the fields. String getters
 * turn null into "", int and long getters return raw values, and toString prints raw values, so
 * unset strings appear as null there. Every constructor first injects the object context when the
 * instance is a proxy; the two data constructors then store their arguments through realmSet$.
 */
package com.calratec.foundation.bean;

import io.realm.annotations.PrimaryKey;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.com_calratec_foundation_bean_ApplyICBCCardInfoRealmProxyInterface;

/**
 * The realmGet$ and realmSet$ methods below implement the Realm proxy interface for this class,
 * and the managed proxy overrides them, so code inside and outside the class should reach the
 * fields only through those accessors.
 */
public class ApplyICBCCardInfo extends RealmObject implements com_calratec_foundation_bean_ApplyICBCCardInfoRealmProxyInterface {
    private String idCardNumber;  //身份证号码
    private String birthday; //出生日期
    private String address;
    private String gender;  //性别
    private String race; //民族
    private String name; //姓名
    private String validDateStart; //有效期开始日期
    private String validDateEnd; //有效期结束日期
    private String issuedBy; //签发机关
    /**
     * uid is the primary key, so it must be unique across saved objects; it stays 0 unless set,
     * either by setUid or by the first data constructor.
     */
    @PrimaryKey
    private long uid;
    /**
     * An int flag rather than a boolean; the shown code does not restrict it to particular values.
     */
    private int isLongValid;    //是否是长期有效
    private String idFrontImgUrl;
    private String idBackImgUrl;
    private String major; //当前学历
    private String firstClassBankNum; //一类卡开卡银行
    private String applyUsePhoneNum; //申请人开卡人使用电话
    /**
     * Its public setter is named setMajorIndex, and both data constructors fill it from their
     * majorIndex argument.
     */
    private int majorIndexCache;  //用来缓存学历的索引

    /**
     * Sets no fields, so every string reads "" and every number 0 through the public getters until
     * setters run; Realm relies on a public no-argument constructor to create instances.
     */
    public ApplyICBCCardInfo() {
        // Realm proxies need their object context injected on construction
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public String getAddress() {
        // The accessor is called up to twice; on a managed proxy each call reads the stored row,
        // and an absent address reads as "" just like an empty one.
        return realmGet$address() == null ? "" : realmGet$address();
    }

    public String getApplyUsePhoneNum() {
        return realmGet$applyUsePhoneNum() == null ? "" : realmGet$applyUsePhoneNum();
    }

    public String getBirthday() {
        return realmGet$birthday() == null ? "" : realmGet$birthday();
    }

    public String getFirstClassBankNum() {
        return realmGet$firstClassBankNum() == null ? "" : realmGet$firstClassBankNum();
    }

    public String getGender() {
        return realmGet$gender() == null ? "" : realmGet$gender();
    }

    public String getIdBackImgUrl() {
        return realmGet$idBackImgUrl() == null ? "" : realmGet$idBackImgUrl();
    }

    public String getIdCardNumber() {
        return realmGet$idCardNumber() == null ? "" : realmGet$idCardNumber();
    }

    public String getIdFrontImgUrl() {
        return realmGet$idFrontImgUrl() == null ? "" : realmGet$idFrontImgUrl();
    }

    /**
     * No fallback is needed for primitives: an unset flag reads 0.
     */
    public int getIsLongValid() {
        return realmGet$isLongValid();
    }

    public String getIssuedBy() {
        return realmGet$issuedBy() == null ? "" : realmGet$issuedBy();
    }

    public String getMajor() {
        return realmGet$major() == null ? "" : realmGet$major();
    }

    public int getMajorIndexCache() {
        return realmGet$majorIndexCache();
    }

    public String getName() {
        return realmGet$name() == null ? "" : realmGet$name();
    }

    public String getRace() {
        return realmGet$race() == null ? "" : realmGet$race();
    }

    /**
     * Returns the raw key, 0 when never assigned.
     */
    public long getUid() {
        return realmGet$uid();
    }

    public String getValidDateEnd() {
        return realmGet$validDateEnd() == null ? "" : realmGet$validDateEnd();
    }

    public String getValidDateStart() {
        return realmGet$validDateStart() == null ? "" : realmGet$validDateStart();
    }

    /**
     * Plain field reads that take effect only on an unmanaged instance; a managed proxy overrides
     * each of these to read its database row instead, so reading a field directly can give a stale
     * or empty value.
     */
    @Override
    public String realmGet$address() {
        return address;
    }

    @Override
    public String realmGet$applyUsePhoneNum() {
        return applyUsePhoneNum;
    }

    @Override
    public String realmGet$birthday() {
        return birthday;
    }

    @Override
    public String realmGet$firstClassBankNum() {
        return firstClassBankNum;
    }

    @Override
    public String realmGet$gender() {
        return gender;
    }

    @Override
    public String realmGet$idBackImgUrl() {
        return idBackImgUrl;
    }

    @Override
    public String realmGet$idCardNumber() {
        return idCardNumber;
    }

    @Override
    public String realmGet$idFrontImgUrl() {
        return idFrontImgUrl;
    }

    @Override
    public int realmGet$isLongValid() {
        return isLongValid;
    }

    @Override
    public String realmGet$issuedBy() {
        return issuedBy;
    }

    @Override
    public String realmGet$major() {
        return major;
    }

    @Override
    public int realmGet$majorIndexCache() {
        return majorIndexCache;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public String realmGet$race() {
        return race;
    }

    @Override
    public long realmGet$uid() {
        return uid;
    }

    @Override
    public String realmGet$validDateEnd() {
        return validDateEnd;
    }

    @Override
    public String realmGet$validDateStart() {
        return validDateStart;
    }

    /**
     * Writes store the argument unchanged, null included; the "" fallback applies only in the
     * public getters.
     */
    @Override
    public void realmSet$address(String address) {
        this.address = address;
    }

    @Override
    public void realmSet$applyUsePhoneNum(String applyUsePhoneNum) {
        this.applyUsePhoneNum = applyUsePhoneNum;
    }

    @Override
    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public void realmSet$firstClassBankNum(String firstClassBankNum) {
        this.firstClassBankNum = firstClassBankNum;
    }

    @Override
    public void realmSet$gender(String gender) {
        this.gender = gender;
    }

    @Override
    public void realmSet$idBackImgUrl(String idBackImgUrl) {
        this.idBackImgUrl = idBackImgUrl;
    }

    @Override
    public void realmSet$idCardNumber(String idCardNumber) {
        this.idCardNumber = idCardNumber;
    }

    @Override
    public void realmSet$idFrontImgUrl(String idFrontImgUrl) {
        this.idFrontImgUrl = idFrontImgUrl;
    }

    @Override
    public void realmSet$isLongValid(int isLongValid) {
        this.isLongValid = isLongValid;
    }

    @Override
    public void realmSet$issuedBy(String issuedBy) {
        this.issuedBy = issuedBy;
    }

    @Override
    public void realmSet$major(String major) {
        this.major = major;
    }

    @Override
    public void realmSet$majorIndexCache(int majorIndexCache) {
        this.majorIndexCache = majorIndexCache;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$race(String race) {
        this.race = race;
    }

    @Override
    public void realmSet$uid(long uid) {
        this.uid = uid;
    }

    @Override
    public void realmSet$validDateEnd(String validDateEnd) {
        this.validDateEnd = validDateEnd;
    }

    @Override
    public void realmSet$validDateStart(String validDateStart) {
        this.validDateStart = validDateStart;
    }

    /**
     * Delegating to realmSet$ means that on a managed object the write goes to Realm, which
     * requires an open write transaction at the time of the call.
     */
    public void setAddress(String address) {
        realmSet$address(address);
    }

    public void setApplyUsePhoneNum(String applyUsePhoneNum) {
        realmSet$applyUsePhoneNum(applyUsePhoneNum);
    }

    public void setBirthday(String birthday) {
        realmSet$birthday(birthday);
    }

    public void setFirstClassBankNum(String firstClassBankNum) {
        realmSet$firstClassBankNum(firstClassBankNum);
    }

    public void setGender(String gender) {
        realmSet$gender(gender);
    }

    public void setIdBackImgUrl(String idBackImgUrl) {
        realmSet$idBackImgUrl(idBackImgUrl);
    }

    public void setIdCardNumber(String idCardNumber) {
        realmSet$idCardNumber(idCardNumber);
    }

    public void setIdFrontImgUrl(String idFrontImgUrl) {
        realmSet$idFrontImgUrl(idFrontImgUrl);
    }

    public void setIsLongValid(int isLongValid) {
        realmSet$isLongValid(isLongValid);
    }

    public void setIssuedBy(String issuedBy) {
        realmSet$issuedBy(issuedBy);
    }

    public void setMajor(String major) {
        realmSet$major(major);
    }

    /**
     * The only public setter for majorIndexCache despite its name; there is no setMajorIndexCache.
     */
    public void setMajorIndex(int majorIndex) {
        realmSet$majorIndexCache(majorIndex);
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public void setRace(String race) {
        realmSet$race(race);
    }

    public void setUid(long uid) {
        realmSet$uid(uid);
    }

    public void setValidDateEnd(String validDateEnd) {
        realmSet$validDateEnd(validDateEnd);
    }

    public void setValidDateStart(String validDateStart) {
        realmSet$validDateStart(validDateStart);
    }

    /**
     * Built from the raw accessors, so unset strings print as null rather than ""; on a managed
     * proxy each value is read from the stored row.
     */
    @Override
    public String toString() {
        return "ApplyICBCCardInfo{" +
                "uid=" + realmGet$uid() +
                ", birthday='" + realmGet$birthday() + '\'' +
                ", address='" + realmGet$address() + '\'' +
                ", gender='" + realmGet$gender() + '\'' +
                ", race='" + realmGet$race() + '\'' +
                ", name='" + realmGet$name() + '\'' +
                ", idCardNumber='" + realmGet$idCardNumber() + '\'' +
                ", validDateStart='" + realmGet$validDateStart() + '\'' +
                ", validDateEnd='" + realmGet$validDateEnd() + '\'' +
                ", issuedBy='" + realmGet$issuedBy() + '\'' +
                ", isLongValid=" + realmGet$isLongValid() +
                ", idFrontImgUrl='" + realmGet$idFrontImgUrl() + '\'' +
                ", idBackImgUrl='" + realmGet$idBackImgUrl() + '\'' +
                ", firstClassBankNum='" + realmGet$firstClassBankNum() + '\'' +
                ", applyUsePhoneNum='" + realmGet$applyUsePhoneNum() + '\'' +
                ", major='" + realmGet$major() + '\'' +
                ", majorIndexCache=" + realmGet$majorIndexCache() +
                '}';
    }

    /**
     * Context injection comes before the field writes so that on a proxy the realmSet$ calls
     * already target its storage. Every field is assigned except firstClassBankNum and
     * applyUsePhoneNum, which stay null until their setters run. Arguments map by position, and
     * most are Strings, so swapping two, for example birthday and address, still compiles but
     * stores them in the wrong fields.
     */
    public ApplyICBCCardInfo(long uid, String birthday, String address, String gender, String race, String name, String idCardNumber,
                             String validDateStart, String validDateEnd, String issuedBy, int isLongValid, String idFrontImgUrl, String idBackImgUrl,
                             String major, int majorIndex) {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The key is written first, before the other values.
        realmSet$uid(uid);
        realmSet$birthday(birthday);
        realmSet$address(address);
        realmSet$gender(gender);
        realmSet$race(race);
        realmSet$name(name);
        realmSet$idCardNumber(idCardNumber);
        realmSet$validDateStart(validDateStart);
        realmSet$validDateEnd(validDateEnd);
        realmSet$issuedBy(issuedBy);
        realmSet$isLongValid(isLongValid);
        realmSet$idFrontImgUrl(idFrontImgUrl);
        realmSet$idBackImgUrl(idBackImgUrl);
        realmSet$major(major);
        // The majorIndex argument lands in majorIndexCache.
        realmSet$majorIndexCache(majorIndex);
    }

    /**
     * Same as the constructor above but without uid, which stays 0 until setUid is called; two
     * objects built here and saved without setUid would both carry key 0.
     */
    public ApplyICBCCardInfo(String birthday, String address, String gender, String race, String name, String idCardNumber,
                             String validDateStart, String validDateEnd, String issuedBy, int isLongValid, String idFrontImgUrl, String idBackImgUrl,
                             String major, int majorIndex) {
        // Injection again precedes the writes, as in the other constructors.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // As above, firstClassBankNum and applyUsePhoneNum are not assigned here.
        realmSet$birthday(birthday);
        realmSet$address(address);
        realmSet$gender(gender);
        realmSet$race(race);
        realmSet$name(name);
        realmSet$idCardNumber(idCardNumber);
        realmSet$validDateStart(validDateStart);
        realmSet$validDateEnd(validDateEnd);
        realmSet$issuedBy(issuedBy);
        realmSet$isLongValid(isLongValid);
        realmSet$idFrontImgUrl(idFrontImgUrl);
        realmSet$idBackImgUrl(idBackImgUrl);
        realmSet$major(major);
        realmSet$majorIndexCache(majorIndex);
    }
}
