/*
 * Models one page of the used-car listing: ad content, special-content blocks, a UcpCarForAppDTOs
 * vehicle group and the paging fields. The two list getters turn null into a new empty list.
 * getUcpCarForAppDTOs returns null when that group is absent, so callers must check it before
 * calling its getVehicleList.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

public class UsedCarList {

    private java.util.List<AdContentDTO> adContentDTOS;
    /**
     * Stored as an int; isHasNext treats exactly 1 as true, so 0, 2 or a missing value (read as 0)
     * all mean there is no next page.
     */
    private int hasNext;
    private int nextPage;
    private int pageNum;
    private int pageSize;
    private java.util.List<SpecialContentVehicleDTOs> specialContentVehicleDTOs;
    private int sumPages;
    private int totalCount;
    private UcpCarForAppDTOs ucpCarForAppDTOs;

    public List<AdContentDTO> getAdContentDTOS() {
        return adContentDTOS == null ? new ArrayList<>() : adContentDTOS;
    }

    public int getHasNext() {
        return hasNext;
    }

    public boolean isHasNext(){
        return hasNext == 1;
    }

    public int getNextPage() {
        return nextPage;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    /**
     * When the field is null, a fresh empty list is returned on each call, so adding to that
     * result stores nothing.
     */
    public List<SpecialContentVehicleDTOs> getSpecialContentVehicleDTOs() {
        return specialContentVehicleDTOs == null ? new ArrayList<>() : specialContentVehicleDTOs;
    }

    public int getSumPages() {
        return sumPages;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public UcpCarForAppDTOs getUcpCarForAppDTOs() {
        return ucpCarForAppDTOs;
    }

    public void setAdContentDTOS(List<AdContentDTO> adContentDTOS) {
        this.adContentDTOS = adContentDTOS;
    }

    public void setHasNext(int hasNext) {
        this.hasNext = hasNext;
    }

    public void setNextPage(int nextPage) {
        this.nextPage = nextPage;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setSpecialContentVehicleDTOs(List<SpecialContentVehicleDTOs> specialContentVehicleDTOs) {
        this.specialContentVehicleDTOs = specialContentVehicleDTOs;
    }

    public void setSumPages(int sumPages) {
        this.sumPages = sumPages;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setUcpCarForAppDTOs(UcpCarForAppDTOs ucpCarForAppDTOs) {
        this.ucpCarForAppDTOs = ucpCarForAppDTOs;
    }
}
