/*
 * Carries a list of CarType records, each describing one car configuration by names, year strings,
 * a double price, two long timestamps and int ids. Callers get the list through getData and read
 * each record's getters. Nothing here validates or converts values, so every field holds exactly
 * what was set.
 */
package com.ellezo.remotesign.bean.result;

import java.util.ArrayList;

public class CarTypesResult extends BaseResult {
    
    /**
     * Null until setData runs; iterating it with for-each before then throws NullPointerException.
     */
    private ArrayList<CarType> data;

    /**
     * Returns the stored list itself, not a copy, so adding or removing items through it changes
     * this result.
     */
    public ArrayList<CarType> getData() {
        return data;
    }

    public void setData(ArrayList<CarType> data) {
        this.data = data;
    }

    /**
     * Inner (non-static) class: each instance keeps a hidden reference to its CarTypesResult, and
     * direct construction needs outer.new CarType().
     */
    public class CarType {
        
        /**
         * The year and date fields are Strings, so compareTo orders them as text; digit strings of
         * equal length order as numbers, but 1000 sorts before 999 because its first character is
         * lower.
         */
        private String versionYear;
        private String carName;
        private String purchaseYear;
        private String productionYear;
        private String versionDate;
        /**
         * Stored as a binary double, so sums can show rounding, e.g. 0.1 + 0.2 yields
         * 0.30000000000000004.
         */
        private double advisePrics;
        /**
         * Both timestamps default to 0 when never set, which a reader cannot tell apart from a
         * real 0.
         */
        private long createdAt;
        private int carSerieId;
        private String specName;
        private String displacement;
        private String transmissionType;
        private int id;
        private long updatedAt;

        public String getVersionYear() {
            return versionYear;
        }

        public void setVersionYear(String versionYear) {
            this.versionYear = versionYear;
        }

        public String getCarName() {
            return carName;
        }
        
        public void setCarName(String carName) {
            this.carName = carName;
        }
        
        public String getPurchaseYear() {
            return purchaseYear;
        }
        
        public void setPurchaseYear(String purchaseYear) {
            this.purchaseYear = purchaseYear;
        }
        
        public String getProductionYear() {
            return productionYear;
        }
        
        public void setProductionYear(String productionYear) {
            this.productionYear = productionYear;
        }
        
        public String getVersionDate() {
            return versionDate;
        }
        
        public void setVersionDate(String versionDate) {
            this.versionDate = versionDate;
        }
        
        public double getAdvisePrics() {
            return advisePrics;
        }
        
        public void setAdvisePrics(double advisePrics) {
            this.advisePrics = advisePrics;
        }
        
        public long getCreatedAt() {
            return createdAt;
        }
        
        public void setCreatedAt(long createdAt) {
            this.createdAt = createdAt;
        }
        
        public int getCarSerieId() {
            return carSerieId;
        }
        
        public void setCarSerieId(int carSerieId) {
            this.carSerieId = carSerieId;
        }
        
        public String getSpecName() {
            return specName;
        }
        
        public void setSpecName(String specName) {
            this.specName = specName;
        }
        
        public String getDisplacement() {
            return displacement;
        }
        
        public void setDisplacement(String displacement) {
            this.displacement = displacement;
        }
        
        public String getTransmissionType() {
            return transmissionType;
        }
        
        public void setTransmissionType(String transmissionType) {
            this.transmissionType = transmissionType;
        }
        
        public int getId() {
            return id;
        }
        
        public void setId(int id) {
            this.id = id;
        }
        
        public long getUpdatedAt() {
            return updatedAt;
        }
        
        public void setUpdatedAt(long updatedAt) {
            this.updatedAt = updatedAt;
        }
      
    }
}
