/*
 * Carries a list of SignField entries, each pairing a business name and int business type with a
 * String field type and an int field status. getData returns the stored list itself, so changes
 * made through it show up in this result.
 */
package com.ellezo.remotesign.bean.result;

import java.util.ArrayList;

public class SignFieldResult extends BaseResult { 
    private ArrayList<SignField> data;
    
    public ArrayList<SignField> getData() {
        return data;
    }

    
    public void setData(ArrayList<SignField> data) {
        this.data = data;
    }


    /**
     * Non-static inner class; construct with outer.new SignField(), and unset int fields read as
     * 0.
     */
    public class SignField {
        
        private String businessName;
        private int businessType;
        private String fieldType;
        private int fieldStatus;
        
        public String getBusinessName() {
            return businessName;
        }

        
        public void setBusinessName(String businessName) {
            this.businessName = businessName;
        }

        
        public int getBusinessType() {
            return businessType;
        }

        
        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        
        public String getFieldType() {
            return fieldType;
        }

        
        public void setFieldType(String fieldType) {
            this.fieldType = fieldType;
        }

        
        public int getFieldStatus() {
            return fieldStatus;
        }

        
        public void setFieldStatus(int fieldStatus) {
            this.fieldStatus = fieldStatus;
        }
        
    }
}
