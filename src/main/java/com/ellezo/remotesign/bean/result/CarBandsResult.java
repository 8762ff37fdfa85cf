/*
 * Reply of the car brand call. It holds BaseResult's code and msg plus data, a list of CarBand
 * entries that pair a numeric brand id with its display name.
 */
package com.ellezo.remotesign.bean.result;

import java.util.List;

/**
 * Car brands for the car picker.
 */
public class CarBandsResult extends BaseResult {

    private List<CarBand> data;

    public List<CarBand> getData() {
        return data;
    }

    public void setData(List<CarBand> data) {
        this.data = data;
    }

    public static class CarBand {
        /**
         * A brand with no id in the reply keeps the int default of 0.
         */
        private int brandId;
        private String brandName;

        public int getBrandId() {
            return brandId;
        }

        public void setBrandId(int brandId) {
            this.brandId = brandId;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }
}
