/*
 * Carries one special-content block with its list of VehicleList entries. Every String getter maps
 * null to "", and getVehicleList maps null to a new empty list. The class implements Serializable,
 * so serializing it also serializes the vehicle list. The elements of a non-empty list must then
 * be serializable themselves, or writing fails with NotSerializableException.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SpecialContentVehicleDTOs implements Serializable {
    private int client;
    private String clientName;
    private String createTime;
    private String creater;
    private String headImgUrl;
    private int id;
    private String imgUrlPc;
    private String imgUrlm;
    private String modifier;
    private String modifyTime;
    private String name;
    private String positionName;
    /**
     * sort and status are plain ints, so a missing value reads as 0 and cannot be told apart from
     * an explicit 0.
     */
    private int sort;
    private int status;
    private String title;

    public int getClient() {
        return client;
    }

    public String getClientName() {
        return clientName == null ? "" : clientName;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    public String getCreater() {
        return creater == null ? "" : creater;
    }

    public String getHeadImgUrl() {
        return headImgUrl == null ? "" : headImgUrl;
    }

    public int getId() {
        return id;
    }

    public String getImgUrlPc() {
        return imgUrlPc == null ? "" : imgUrlPc;
    }

    public String getImgUrlm() {
        return imgUrlm == null ? "" : imgUrlm;
    }

    public String getModifier() {
        return modifier == null ? "" : modifier;
    }

    public String getModifyTime() {
        return modifyTime == null ? "" : modifyTime;
    }

    public String getName() {
        return name == null ? "" : name;
    }

    public String getPositionName() {
        return positionName == null ? "" : positionName;
    }

    public int getSort() {
        return sort;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    private java.util.List<VehicleList> vehicleList;

    public List<VehicleList> getVehicleList() {
        // When the field is null, each call returns a fresh empty list, so anything added to that
        // returned list is lost. Only a list passed to setVehicleList is kept.
        return vehicleList == null ? new ArrayList<>() : vehicleList;
    }

    public void setClient(int client) {
        this.client = client;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setCreater(String creater) {
        this.creater = creater;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImgUrlPc(String imgUrlPc) {
        this.imgUrlPc = imgUrlPc;
    }

    public void setImgUrlm(String imgUrlm) {
        this.imgUrlm = imgUrlm;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }

    public void setModifyTime(String modifyTime) {
        this.modifyTime = modifyTime;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Keeps the caller's list reference itself, so later changes to that list show through
     * getVehicleList.
     */
    public void setVehicleList(List<VehicleList> vehicleList) {
        this.vehicleList = vehicleList;
    }
}
