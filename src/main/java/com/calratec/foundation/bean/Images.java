/*
 * Carries one photo record's identifiers, paths, type codes and remark as a Serializable bean.
 * Each String getter gives an empty string for null. The numeric fields default to zero, and the
 * Boolean flag can come back null.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;

/**
 * Being Serializable with no declared serialVersionUID, its stream version is computed from the
 * class layout. Adding, removing or retyping a field makes earlier serialized instances fail to
 * deserialize.
 */
public class Images implements Serializable {
    /**
     * The three long IDs and photoType read 0 when never set, and callers cannot tell that apart
     * from a real zero.
     */
    private long baseId;
    /**
     * A wrapper type, so unlike the other fields it has a third state: null when never set.
     */
    private Boolean hasBindDefect;
    private String hshcUrl;
    private long id;
    private String originPhotoPath;
    private String photoCode;
    private String photoFrontType;
    private String photoFrontTypeName;
    private long photoId;
    private String photoName;
    private String photoPath;
    private int photoType;
    private String remark;

    public long getBaseId() {
        return this.baseId;
    }

    /**
     * Returns the field as it is, with no default. Unboxing a null result into a boolean throws a
     * NullPointerException.
     */
    public Boolean getHasBindDefect() {
        return this.hasBindDefect;
    }

    public String getHshcUrl() {
        return this.hshcUrl==null?"":this.hshcUrl;
    }

    public long getId() {
        return this.id;
    }

    public String getOriginPhotoPath() {
        return this.originPhotoPath==null?"":this.originPhotoPath;
    }

    public String getPhotoCode() {
        return this.photoCode==null?"":this.photoCode;
    }

    public String getPhotoFrontType() {
        return this.photoFrontType==null?"":this.photoFrontType;
    }

    public String getPhotoFrontTypeName() {
        return photoFrontTypeName==null?"":photoFrontTypeName;
    }

    public long getPhotoId() {
        return this.photoId;
    }

    public String getPhotoName() {
        return this.photoName==null?"":this.photoName;
    }

    public String getPhotoPath() {
        return this.photoPath==null?"":this.photoPath;
    }

    public int getPhotoType() {
        return this.photoType;
    }

    public String getRemark() {
        return this.remark==null?"":this.remark;
    }

    public void setBaseId(long baseId) {
        this.baseId = baseId;
    }

    public void setHasBindDefect(Boolean hasBindDefect) {
        this.hasBindDefect = hasBindDefect;
    }

    public void setHshcUrl(String hshcUrl) {
        this.hshcUrl = hshcUrl;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setOriginPhotoPath(String originPhotoPath) {
        this.originPhotoPath = originPhotoPath;
    }

    public void setPhotoCode(String photoCode) {
        this.photoCode = photoCode;
    }

    public void setPhotoFrontType(String photoFrontType) {
        this.photoFrontType = photoFrontType;
    }

    public void setPhotoFrontTypeName(String photoFrontTypeName) {
        this.photoFrontTypeName = photoFrontTypeName;
    }

    public void setPhotoId(long photoId) {
        this.photoId = photoId;
    }

    public void setPhotoName(String photoName) {
        this.photoName = photoName;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }

    public void setPhotoType(int photoType) {
        this.photoType = photoType;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
