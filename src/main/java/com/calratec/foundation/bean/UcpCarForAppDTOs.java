/*
 * Pairs a total vehicle count with a list of VehicleList items. The count is never checked against
 * the list size, and a null list reads back as a fresh empty list.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

public class UcpCarForAppDTOs {
    private int totalVehicle;

    public int getTotalVehicle() {
        return totalVehicle;
    }

    public List<VehicleList> getVehicleList() {
        return vehicleList == null ? new ArrayList<>() : vehicleList;
    }

    public void setTotalVehicle(int totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

    public void setVehicleList(List<VehicleList> vehicleList) {
        this.vehicleList = vehicleList;
    }

    private java.util.List<VehicleList> vehicleList;


}
