/*
 * Models a tree of records: an OwnerService carries identifiers plus a list of CarServiceItemList
 * entries, and each of those carries its own list of MassageList entries. All three classes are
 * plain mutable holders. Their setters store arguments as given, and their getters substitute
 * defaults for null: an empty string for String fields and a fresh empty ArrayList for list
 * fields. Nothing is validated, shared or ordered between calls.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

public class OwnerService {

    private String carServiceCode;
    private String ein;
    private String finOrderNo;
    private String licenseNo;
    private long orderId;
    private String orderNo;
    private String vin;
    /**
     * May stay null, which the getter hides. The setter stores the list object itself, so later
     * changes the caller makes to that list show through here.
     */
    private List<CarServiceItemList> carServiceItemList;

    public String getCarServiceCode() {
        return carServiceCode == null ? "" : carServiceCode;
    }

    public List<CarServiceItemList> getCarServiceItemList() {
        // When the field is null, each call builds a new empty list, so elements added to that
        // returned list are not kept. To attach items, build a list and pass it to
        // setCarServiceItemList. Once the field is set, the stored list itself is returned and
        // edits to it persist.
        return carServiceItemList == null ? new ArrayList<CarServiceItemList>() : carServiceItemList;
    }

    public String getEin() {
        return ein == null ? "" : ein;
    }

    public String getFinOrderNo() {
        return finOrderNo == null ? "" : finOrderNo;
    }

    public String getLicenseNo() {
        return licenseNo == null ? "" : licenseNo;
    }

    public long getOrderId() {
        return orderId;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public String getVin() {
        return vin == null ? "" : vin;
    }

    public void setCarServiceCode(String carServiceCode) {
        this.carServiceCode = carServiceCode;
    }

    public void setCarServiceItemList(List<CarServiceItemList> carServiceItemList) {
        this.carServiceItemList = carServiceItemList;
    }

    public void setEin(String ein) {
        this.ein = ein;
    }

    public void setFinOrderNo(String finOrderNo) {
        this.finOrderNo = finOrderNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    /**
     * A static nested class, so instances need no enclosing OwnerService. Each one holds one entry
     * of the list, with a flag, an int type and its own nested list.
     */
    public static class CarServiceItemList {

        private String carServiceCode;
        private boolean needCheck;
        private String serviceName;
        private int type;
        private String url;
        private List<MassageList> massageList;

        public String getCarServiceCode() {
            return carServiceCode == null ? "" : carServiceCode;
        }

        public List<MassageList> getMassageList() {
            // Follows the same null rule as getCarServiceItemList: each call returns a fresh empty
            // list while the field is null, so anything added to it is lost.
            return massageList == null ? new ArrayList<MassageList>() : massageList;
        }

        public String getServiceName() {
            return serviceName == null ? "" : serviceName;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url == null ? "" : url;
        }

        /**
         * Returns false unless setNeedCheck(true) was called, since a boolean field defaults to
         * false.
         */
        public boolean isNeedCheck() {
            return needCheck;
        }

        public void setCarServiceCode(String carServiceCode) {
            this.carServiceCode = carServiceCode;
        }

        public void setMassageList(List<MassageList> massageList) {
            this.massageList = massageList;
        }

        public void setNeedCheck(boolean needCheck) {
            this.needCheck = needCheck;
        }

        public void setServiceName(String serviceName) {
            this.serviceName = serviceName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The leaf of the tree, with no list of its own. Its type is a String while the enclosing
         * class's type is an int, so values of the two cannot be passed between them without
         * conversion.
         */
        public static class MassageList {

            private String content;
            private String finOrderNo;
            private String header;
            private int jumpType;
            private String licenseNo;
            private String title;
            private String type;
            private String url;

            public String getContent() {
                return content == null ? "" : content;
            }

            public String getFinOrderNo() {
                return finOrderNo == null ? "" : finOrderNo;
            }

            public String getHeader() {
                return header == null ? "" : header;
            }

            public int getJumpType() {
                return jumpType;
            }

            public String getLicenseNo() {
                return licenseNo == null ? "" : licenseNo;
            }

            public String getTitle() {
                return title == null ? "" : title;
            }

            public String getType() {
                return type == null ? "" : type;
            }

            public String getUrl() {
                return url == null ? "" : url;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public void setFinOrderNo(String finOrderNo) {
                this.finOrderNo = finOrderNo;
            }

            public void setHeader(String header) {
                this.header = header;
            }

            public void setJumpType(int jumpType) {
                this.jumpType = jumpType;
            }

            public void setLicenseNo(String licenseNo) {
                this.licenseNo = licenseNo;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setType(String type) {
                this.type = type;
            }

            public void setUrl(String url) {
                this.url = url;
            }
        }
    }
}
