/*
 * Holds the home page recommendation data: three lists of AdContentDTO, a brand navigation list of
 * BrandRecommandDTO, a list of SpecialContentVehicleDTO blocks, the city and province codes, and
 * an indexGrayFilter flag. Each SpecialContentVehicleDTO in turn carries a JumpParamsDTO and its
 * own list of VehicleInfoDTO cars. Every list getter and most String getters substitute an empty
 * value for null, so callers can iterate and display without null checks. Boxed numbers,
 * jumpParams and the JumpParamsDTO fields are returned as stored. The types are plain holders with
 * no validation beyond these getter fallbacks.
 */
package com.calratec.foundation.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：app的首页的推荐位接口数据
 */
public class HomeRecommend {

    /**
     * adContentDTOList, popoutAdList and promotionActivityAdList share the element type
     * AdContentDTO but are stored and returned independently; setting one does not affect the
     * others.
     */
    private List<AdContentDTO> adContentDTOList;
    private List<BrandRecommandDTO> brandNavigationList;
    private String cityCode;
    private String cityName;
    private String citySpell;
    /**
     * Primitive, so it reads false until setIndexGrayFilter is called and needs no null fallback.
     */
    private boolean indexGrayFilter;
    private List<AdContentDTO> popoutAdList;
    private List<AdContentDTO> promotionActivityAdList;
    /**
     * provinceCode sits alongside the city fields but is set independently; nothing checks that it
     * matches cityCode.
     */
    private String provinceCode;
    private List<SpecialContentVehicleDTO> specialContentVehicleDTOList;

    public List<AdContentDTO> getAdContentDTOList() {
        // A fresh empty ArrayList is returned on each call while the field is null, so additions
        // to it are lost. The same pattern applies to every list getter in this file.
        return adContentDTOList == null ? new ArrayList<>() : adContentDTOList;
    }

    public List<BrandRecommandDTO> getBrandNavigationList() {
        return brandNavigationList == null ? new ArrayList<>() : brandNavigationList;
    }

    public String getCityCode() {
        // Null becomes an empty string, as in the other String getters of this class, so an unset
        // city reads as empty, not null.
        return cityCode == null ? "" : cityCode;
    }

    public String getCityName() {
        return cityName == null ? "" : cityName;
    }

    public String getCitySpell() {
        return citySpell == null ? "" : citySpell;
    }

    public List<AdContentDTO> getPopoutAdList() {
        return popoutAdList == null ? new ArrayList<>() : popoutAdList;
    }

    public List<AdContentDTO> getPromotionActivityAdList() {
        return promotionActivityAdList == null ? new ArrayList<>() : promotionActivityAdList;
    }

    public String getProvinceCode() {
        return provinceCode == null ? "" : provinceCode;
    }

    /**
     * Each block may hold its own vehicleList. An empty outer list and a block whose vehicleList
     * is empty are separate cases that callers may need to handle.
     */
    public List<SpecialContentVehicleDTO> getSpecialContentVehicleDTOList() {
        return specialContentVehicleDTOList == null ? new ArrayList<>() : specialContentVehicleDTOList;
    }

    public boolean isIndexGrayFilter() {
        return indexGrayFilter;
    }

    public void setAdContentDTOList(List<AdContentDTO> adContentDTOList) {
        this.adContentDTOList = adContentDTOList;
    }

    public void setBrandNavigationList(List<BrandRecommandDTO> brandNavigationList) {
        this.brandNavigationList = brandNavigationList;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCitySpell(String citySpell) {
        this.citySpell = citySpell;
    }

    public void setIndexGrayFilter(boolean indexGrayFilter) {
        this.indexGrayFilter = indexGrayFilter;
    }

    public void setPopoutAdList(List<AdContentDTO> popoutAdList) {
        this.popoutAdList = popoutAdList;
    }

    public void setPromotionActivityAdList(List<AdContentDTO> promotionActivityAdList) {
        this.promotionActivityAdList = promotionActivityAdList;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public void setSpecialContentVehicleDTOList(List<SpecialContentVehicleDTO> specialContentVehicleDTOList) {
        this.specialContentVehicleDTOList = specialContentVehicleDTOList;
    }

    /**
     * Brand navigation entry. All four getters return an empty string for a null field, so an
     * entry with only brandName set still yields a non-null code, image URL and link.
     */
    public static class BrandRecommandDTO {
        private String brandCode;
        private String brandImageUrl;
        private String brandLink;
        private String brandName;

        public String getBrandCode() {
            return brandCode == null ? "" : brandCode;
        }

        public String getBrandImageUrl() {
            return brandImageUrl == null ? "" : brandImageUrl;
        }

        public String getBrandLink() {
            return brandLink == null ? "" : brandLink;
        }

        public String getBrandName() {
            return brandName == null ? "" : brandName;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public void setBrandImageUrl(String brandImageUrl) {
            this.brandImageUrl = brandImageUrl;
        }

        public void setBrandLink(String brandLink) {
            this.brandLink = brandLink;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }
    }

    /**
     * One special content block. Its String and list getters default to empty values, but the
     * Integer fields client, id, sort, specialId, status and tSpecialPositionId and the jumpParams
     * object are returned as stored and may be null. Unboxing any of these Integers into an int
     * throws NullPointerException when unset.
     */
    public static class SpecialContentVehicleDTO {
        private Integer client;
        private String clientName;
        /**
         * createTime and modifyTime are kept as Strings with no parsing, so their format is
         * whatever was set, and an unset time reads as an empty string.
         */
        private String createTime;
        private String creater;
        private String headImgUrl;
        private Integer id;
        /**
         * ids holds Integer elements, which may themselves be null even though the list getter
         * never returns null.
         */
        private List<Integer> ids;
        private JumpParamsDTO jumpParams;
        private String modifier;
        private String modifyTime;
        private String positionName;
        /**
         * sort is stored as given; nothing in these classes orders the blocks by it, so any
         * ordering is up to callers.
         */
        private Integer sort;
        private String specialCode;
        private Integer specialId;
        private String specialName;
        private Integer status;
        private String title;
        private Integer tSpecialPositionId;
        private List<VehicleInfoDTO> vehicleList;

        public Integer getClient() {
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

        public Integer getId() {
            return id;
        }

        public List<Integer> getIds() {
            // Returns a new empty list when ids is null. ids is independent of vehicleList, and
            // nothing here keeps them in step.
            return ids == null ? new ArrayList<>() : ids;
        }

        public JumpParamsDTO getJumpParams() {
            // May return null, so check before reading jump fields; JumpParamsDTO supplies no
            // defaults either.
            return jumpParams;
        }

        public String getModifier() {
            return modifier == null ? "" : modifier;
        }

        public String getModifyTime() {
            return modifyTime == null ? "" : modifyTime;
        }

        public String getPositionName() {
            return positionName == null ? "" : positionName;
        }

        public Integer getSort() {
            return sort;
        }

        public String getSpecialCode() {
            return specialCode == null ? "" : specialCode;
        }

        public Integer getSpecialId() {
            return specialId;
        }

        public String getSpecialName() {
            return specialName == null ? "" : specialName;
        }

        public Integer getStatus() {
            return status;
        }

        public String getTitle() {
            return title == null ? "" : title;
        }

        public List<VehicleInfoDTO> getVehicleList() {
            // Same empty-list fallback as getIds: for a block with no vehicleList the caller gets
            // a new empty list, so iterating it runs zero times.
            return vehicleList == null ? new ArrayList<>() : vehicleList;
        }

        /**
         * Accessed only through gettSpecialPositionId and settSpecialPositionId, whose names keep
         * the field's lower-case t. The Integer may be null.
         */
        public Integer gettSpecialPositionId() {
            return tSpecialPositionId;
        }

        public void setClient(Integer client) {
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

        public void setId(Integer id) {
            this.id = id;
        }

        public void setIds(List<Integer> ids) {
            this.ids = ids;
        }

        public void setJumpParams(JumpParamsDTO jumpParams) {
            this.jumpParams = jumpParams;
        }

        public void setModifier(String modifier) {
            this.modifier = modifier;
        }

        public void setModifyTime(String modifyTime) {
            this.modifyTime = modifyTime;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public void setSort(Integer sort) {
            this.sort = sort;
        }

        public void setSpecialCode(String specialCode) {
            this.specialCode = specialCode;
        }

        public void setSpecialId(Integer specialId) {
            this.specialId = specialId;
        }

        public void setSpecialName(String specialName) {
            this.specialName = specialName;
        }

        public void setStatus(Integer status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setVehicleList(List<VehicleInfoDTO> vehicleList) {
            this.vehicleList = vehicleList;
        }

        public void settSpecialPositionId(Integer tSpecialPositionId) {
            this.tSpecialPositionId = tSpecialPositionId;
        }

        /**
         * Jump target for a block. None of its getters replace null, so jumpExtraParams, jumpUrl,
         * tabTitle and type can all come back null, and unboxing type into an int then throws
         * NullPointerException.
         */
        public static class JumpParamsDTO {
            private String jumpExtraParams;
            private String jumpUrl;
            private String tabTitle;
            private Integer type;

            public String getJumpExtraParams() {
                return jumpExtraParams;
            }

            public String getJumpUrl() {
                return jumpUrl;
            }

            public String getTabTitle() {
                return tabTitle;
            }

            public Integer getType() {
                return type;
            }

            public void setJumpExtraParams(String jumpExtraParams) {
                this.jumpExtraParams = jumpExtraParams;
            }

            public void setJumpUrl(String jumpUrl) {
                this.jumpUrl = jumpUrl;
            }

            public void setTabTitle(String tabTitle) {
                this.tabTitle = tabTitle;
            }

            public void setType(Integer type) {
                this.type = type;
            }
        }

        /**
         * One vehicle inside a special content block. It shares most of HomeNewCar.Car's field
         * names, with each String getter defaulting to an empty string, but it uses boxed Double
         * and Long for amounts and ids and adds subscribeStatus.
         */
        public static class VehicleInfoDTO {
            private String brandCode;
            private String brandName;
            private String capitalCode;
            /**
             * firstPayment and price have no null fallback: getFirstPayment and getPrice return
             * null when unset, and assigning them to a double then throws NullPointerException.
             */
            private Double firstPayment;
            private String firstPaymentUnit;
            private String focusImage;
            private String fullName;
            /**
             * id and publishId are Long and returned as stored, so they may be null.
             * HomeNewCar.Car uses int for the same names, so copying between the two needs an
             * explicit conversion and a null check.
             */
            private Long id;
            private String modelCode;
            private String modelName;
            private String monthlyRepaymentUnit;
            private Double monthlyRepayments;
            private String name;
            private Double price;
            private String priceUnit;
            private boolean proprietary;
            private Long publishId;
            private String seriesCode;
            private String seriesName;
            /**
             * Primitive flags: proprietary and subscribeStatus read false until set.
             */
            private boolean subscribeStatus;

            public String getBrandCode() {
                return brandCode == null ? "" : brandCode;
            }

            public String getBrandName() {
                return brandName == null ? "" : brandName;
            }

            public String getCapitalCode() {
                return capitalCode == null ? "" : capitalCode;
            }

            public Double getFirstPayment() {
                return firstPayment;
            }

            public String getFirstPaymentUnit() {
                return firstPaymentUnit == null ? "" : firstPaymentUnit;
            }

            public String getFocusImage() {
                return focusImage == null ? "" : focusImage;
            }

            public String getFullName() {
                return fullName == null ? "" : fullName;
            }

            public Long getId() {
                return id;
            }

            public String getModelCode() {
                return modelCode == null ? "" : modelCode;
            }

            public String getModelName() {
                return modelName == null ? "" : modelName;
            }

            public String getMonthlyRepaymentUnit() {
                return monthlyRepaymentUnit == null ? "" : monthlyRepaymentUnit;
            }

            public Double getMonthlyRepayments() {
                // Unlike the other amounts, this getter has a fallback and returns 0.0 when the
                // field is null, so to callers an unset value and an explicit 0.0 look the same.
                return monthlyRepayments == null ? 0.0 : monthlyRepayments;
            }

            public String getName() {
                return name == null ? "" : name;
            }

            public Double getPrice() {
                return price;
            }

            public String getPriceUnit() {
                return priceUnit == null ? "" : priceUnit;
            }

            public Long getPublishId() {
                return publishId;
            }

            public String getSeriesCode() {
                return seriesCode == null ? "" : seriesCode;
            }

            public String getSeriesName() {
                return seriesName == null ? "" : seriesName;
            }

            public boolean isProprietary() {
                return proprietary;
            }

            public boolean isSubscribeStatus() {
                return subscribeStatus;
            }

            public void setBrandCode(String brandCode) {
                this.brandCode = brandCode;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public void setCapitalCode(String capitalCode) {
                this.capitalCode = capitalCode;
            }

            /**
             * Null is accepted and kept, and getFirstPayment returns it unchanged.
             */
            public void setFirstPayment(Double firstPayment) {
                this.firstPayment = firstPayment;
            }

            public void setFirstPaymentUnit(String firstPaymentUnit) {
                this.firstPaymentUnit = firstPaymentUnit;
            }

            public void setFocusImage(String focusImage) {
                this.focusImage = focusImage;
            }

            public void setFullName(String fullName) {
                this.fullName = fullName;
            }

            public void setId(Long id) {
                this.id = id;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public void setMonthlyRepaymentUnit(String monthlyRepaymentUnit) {
                this.monthlyRepaymentUnit = monthlyRepaymentUnit;
            }

            /**
             * Storing null here is allowed; the getter then reports 0.0 rather than null.
             */
            public void setMonthlyRepayments(Double monthlyRepayments) {
                this.monthlyRepayments = monthlyRepayments;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setPrice(Double price) {
                this.price = price;
            }

            public void setPriceUnit(String priceUnit) {
                this.priceUnit = priceUnit;
            }

            public void setProprietary(boolean proprietary) {
                this.proprietary = proprietary;
            }

            public void setPublishId(Long publishId) {
                this.publishId = publishId;
            }

            public void setSeriesCode(String seriesCode) {
                this.seriesCode = seriesCode;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public void setSubscribeStatus(boolean subscribeStatus) {
                this.subscribeStatus = subscribeStatus;
            }
        }
    }
}
