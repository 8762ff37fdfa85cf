/*
 * Reply of the car series call for one brand. It holds BaseResult's code and msg plus a list of
 * CarSeries entries, each an int id and a name.
 */
package com.ellezo.remotesign.bean.result;

import java.util.List;

/**
 * Car series of one brand.
 */
public class CarSeriesResult extends BaseResult {

    private List<CarSeries> data;

    public List<CarSeries> getData() {
        return data;
    }

    public void setData(List<CarSeries> data) {
        this.data = data;
    }

    public static class CarSeries {
        /**
         * An int like CarBand's brandId; if the reply has no id it stays 0.
         */
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
