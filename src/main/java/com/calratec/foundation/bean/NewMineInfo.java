/*
 * Holds one mutable data tree and computes nothing. The root has counters, state strings and
 * flags, plus a single MyOrderBean, a list of RecommendListBean entries and a list of
 * LoveCarListBean entries. Each LoveCarListBean entry carries its own order object and its own
 * repayment object, which in turn holds current-instalment snapshots and lists of plan, record and
 * other-payment rows. Objects are created through implicit no-argument constructors and filled
 * through setters, so until a setter runs, numbers read 0, flags read false and references read
 * null. Only LoveCarListBean and the classes nested in it implement Serializable, and they declare
 * their own MyOrderBean, SellerInfoBean and OrderProgressVOBean instead of reusing the root-level
 * ones.
 */
package com.calratec.foundation.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Root of the tree; it declares no constructor, so only the implicit no-argument one exists and
 * every field starts at its Java default. It does not implement Serializable, so passing a
 * NewMineInfo to ObjectOutputStream.writeObject throws NotSerializableException, even though the
 * elements of its loveCarList are serializable. Every accessor here reads or writes exactly one
 * field, with no validation and no side effects on other fields.
 */
public class NewMineInfo {


    /**
     * Plain int counter with no range check; the setter accepts negative values, and the getter
     * returns exactly what was stored, or 0 if nothing was set.
     */
    private int couponCount;
    /**
     * Held as an int rather than a boolean, so it can carry any number of distinct values, not
     * just two. The accessors getIsVerify and setIsVerify keep the "is" inside the property name,
     * so name-based mapping sees isVerify, not verify.
     */
    private int isVerify;
    /**
     * Free-form text with no checks on its values. LoveCarListBean has a field of the same name,
     * so the root and each list entry can hold different states, and nothing here keeps them
     * equal.
     */
    private String myState;
    /**
     * Typed as the root-level MyOrderBean, which is not Serializable. LoveCarListBean.myOrder uses
     * a different class with the same simple name, so an object of one type cannot be assigned to
     * the other; it has to be copied field by field.
     */
    private MyOrderBean myOrder;
    /**
     * Stored as a raw String; no URL parsing, trimming or validation happens in this class.
     */
    private String realNameAuthLink;
    /**
     * An int status with no defined range here; 0 is both the default and a value a setter may
     * store, so an unset status cannot be told apart from an explicit 0.
     */
    private int realNameAuthStatus;
    /**
     * Set independently of myOrder and loveCarList. Nothing keeps it equal to the size of either,
     * so a count of 3 can sit beside a one-element list.
     */
    private int orderCount;
    /**
     * Null until setRecommendList runs. The setter stores the caller's list reference without
     * copying, and the getter returns that same reference, so adding to or removing from the
     * returned list changes this object's contents.
     */
    private List<RecommendListBean> recommendList;
    /**
     * Same ownership rule as recommendList: the list is shared with whoever passed it in or read
     * it out, and it stays null until a setter assigns it.
     */
    private List<LoveCarListBean> loveCarList;
    /**
     * Boolean flag read through isShowSale, so bean introspection names the property showSale; the
     * default is false.
     */
    private boolean showSale;

    public int getCouponCount() {
        return couponCount;
    }

    public int getIsVerify() {
        return isVerify;
    }

    /**
     * Returns the stored reference directly; it may be null, so guard against null before
     * iterating or calling size().
     */
    public List<LoveCarListBean> getLoveCarList() {
        return loveCarList;
    }

    /**
     * Returns null until setMyOrder is called; nested reads such as
     * getMyOrder().getOrderProgressVO() need a null check at each level.
     */
    public MyOrderBean getMyOrder() {
        return myOrder;
    }

    public String getMyState() {
        return myState;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public String getRealNameAuthLink() {
        return realNameAuthLink;
    }

    public int getRealNameAuthStatus() {
        return realNameAuthStatus;
    }

    /**
     * May be null, and returns the live list rather than a copy, so sorting the result reorders
     * this object's recommendations.
     */
    public List<RecommendListBean> getRecommendList() {
        return recommendList;
    }

    public boolean isShowSale() {
        return showSale;
    }

    /**
     * Stores the value as given; no clamping, so setCouponCount(-1) followed by getCouponCount()
     * yields -1.
     */
    public void setCouponCount(int couponCount) {
        this.couponCount = couponCount;
    }

    public void setIsVerify(int isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * Replaces the whole list reference. Passing null clears it, while passing an empty list
     * leaves a non-null, empty list, and a caller checking for null sees the two cases
     * differently.
     */
    public void setLoveCarList(List<LoveCarListBean> loveCarList) {
        this.loveCarList = loveCarList;
    }

    /**
     * Accepts only the root-level MyOrderBean type; an instance of LoveCarListBean.MyOrderBean
     * does not compile here.
     */
    public void setMyOrder(MyOrderBean myOrder) {
        this.myOrder = myOrder;
    }

    public void setMyState(String myState) {
        this.myState = myState;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }

    public void setRealNameAuthLink(String realNameAuthLink) {
        this.realNameAuthLink = realNameAuthLink;
    }

    public void setRealNameAuthStatus(int realNameAuthStatus) {
        this.realNameAuthStatus = realNameAuthStatus;
    }

    /**
     * Keeps the caller's reference; a later change the caller makes to that list is visible
     * through getRecommendList.
     */
    public void setRecommendList(List<RecommendListBean> recommendList) {
        this.recommendList = recommendList;
    }

    public void setShowSale(boolean showSale) {
        this.showSale = showSale;
    }


    /**
     * Flat record of one order, with dozens of independent scalar fields and three sub-objects:
     * sellerInfo, orderProgressVO and mappingresult. No setter checks or derives anything, so
     * related values such as downPayment, originalDownPayment and theoreticalDownPaymentAmt are
     * never reconciled here. This class is not Serializable. Its nested SellerInfoBean and
     * OrderProgressVOBean are separate from the same-named classes under
     * LoveCarListBean.MyOrderBean.
     */
    public static class MyOrderBean {

        /**
         * Declared apart from the main field block below. Position has no runtime effect because
         * no field in this class has an initializer, so every field starts at its Java default
         * whatever its order.
         */
        private int downPayment;

        /**
         * Flag read through isNeedCompleteBankInfoAuth; the default is false, so an order whose
         * flag was never set reads as not needing it.
         */
        private boolean needCompleteBankInfoAuth;
        /**
         * These four String fields are stored and returned as given, with no trimming or case
         * normalisation, so "A" and "a" remain different values.
         */
        private String abbreviationAll;
        private String schemeCode;
        private String schemeName;
        private String sourceType;


        public String getAbbreviationAll() {
            return abbreviationAll;
        }

        public void setAbbreviationAll(String abbreviationAll) {
            this.abbreviationAll = abbreviationAll;
        }

        public String getSchemeCode() {
            return schemeCode;
        }

        public void setSchemeCode(String schemeCode) {
            this.schemeCode = schemeCode;
        }

        public String getSchemeName() {
            return schemeName;
        }

        public void setSchemeName(String schemeName) {
            this.schemeName = schemeName;
        }

        public String getSourceType() {
            return sourceType;
        }

        public void setSourceType(String sourceType) {
            this.sourceType = sourceType;
        }

        /**
         * The field list continues here after the first group of accessors. Java allows instance
         * fields after methods, and since none has an initializer, the split changes nothing at
         * runtime.
         */
        private String applyId;
        private String clueChannelCode;
        private String orderState;
        private String vin;
        /**
         * Amounts in this class mix types: amount, paymentAmt, payableAmt, discountAmt and
         * funderLoanAmt are int, while depositAmt is double. Any arithmetic that combines
         * depositAmt with the others is carried out in double; for example, payableAmt 1000 minus
         * depositAmt 99.5 gives 900.5.
         */
        private int amount;
        /**
         * orderId is an int, while orderNo and finOrderNo are Strings. The class stores all three
         * without linking them, so setting one never updates another.
         */
        private int orderId;
        private String merchantCode;
        private String modelName;
        private String servicePartyName;
        private String orderNo;
        private String focusImage;
        /**
         * Numeric code with no constant or enum defined here; any int, including 0 from an unset
         * field, is accepted.
         */
        private int businessType;
        private int funderLoanAmt;
        private String cusName;
        /**
         * Held separately from downPayment and theoreticalDownPaymentAmt; none of the three is
         * computed from the others in this class.
         */
        private int originalDownPayment;
        /**
         * Another bare int code; userType and businessType share no validation, and 0 is both
         * their default and a storable value.
         */
        private int userType;
        private String color;
        private String serviceParty;
        /**
         * Kept as text; this class neither builds nor checks the address, so an empty string and
         * null are different stored values.
         */
        private String redirectUrl;
        /**
         * Default false, so an order that never had setViewFlag called reads as false through
         * isViewFlag.
         */
        private boolean viewFlag;
        private String source;
        private String sourceName;
        private String plateNumbers;
        /**
         * Kept as text with no date parsing, so sorting orders by createTime compares strings
         * character by character rather than by time.
         */
        private String createTime;
        /**
         * The only amount in this class stored as double, so fractional values survive here while
         * the int amounts hold whole numbers only.
         */
        private double depositAmt;
        private int paymentAmt;
        private String depositState;
        private String saleStore;
        private String collectionState;
        private String productCode;
        private String brandCode;
        private String modelCode;
        private String brandName;
        private String seriesCode;
        private String seriesName;
        private String storeCityCode;
        /**
         * Stored exactly as set; the class applies no masking or format check to it or to
         * bindBankCardNum.
         */
        private String idNumber;
        private String assurerNo;
        private String regFrom;
        private String bankCode;
        private String bindBankCardNum;
        /**
         * Resolves to MyOrderBean.SellerInfoBean, declared further down in this class, not to the
         * serializable SellerInfoBean under LoveCarListBean.MyOrderBean. The two share field names
         * but are unrelated types.
         */
        private SellerInfoBean sellerInfo;
        private String finOrderState;
        private String saleStoreCode;
        private String funder;
        private String finOrderNo;
        /**
         * An int like most other amounts here; setting it does not adjust paymentAmt, discountAmt
         * or any other field.
         */
        private int payableAmt;

        /**
         * Boolean read through isNeedPayBalancePayment; independent of payableAmt, so the flag can
         * be false while payableAmt is non-zero.
         */
        private boolean needPayBalancePayment;

        private int theoreticalDownPaymentAmt;
        /**
         * extendOrder, extendedOrder and extendable are three separate booleans, each with its own
         * accessor pair; setting one never changes another.
         */
        private boolean extendOrder;
        private String productLine;
        private int productLineCode;
        private String productLineName;
        /**
         * Null until setOrderProgressVO runs. Its type is this class's nested OrderProgressVOBean,
         * not the serializable one under LoveCarListBean.
         */
        private OrderProgressVOBean orderProgressVO;
        private int discountAmt;
        private boolean giftOrder;
        private boolean bindingStatus;

        private boolean extendedOrder;

        /**
         * Only this MyOrderBean carries mappingresult. The serializable MyOrderBean under
         * LoveCarListBean has no such field, so copying an order into that type drops it.
         */
        private MappingresultBean mappingresult;

        private boolean extendable;
        private boolean needContractSign;
        private boolean updatePayAgreement;
        /**
         * Declared last but behaves like every other String field here: stored as given, null
         * until set.
         */
        private String esbUrl;

        public String getEsbUrl() {
            return esbUrl;
        }

        public void setEsbUrl(String esbUrl) {
            this.esbUrl = esbUrl;
        }

        /**
         * Returns null until set; reading the mapping state takes two null checks, one here and
         * one on getMappingState.
         */
        public MappingresultBean getMappingresult() {
            return mappingresult;
        }

        public void setMappingresult(MappingresultBean mappingresult) {
            this.mappingresult = mappingresult;
        }

        public boolean isExtendable() {
            return extendable;
        }

        public void setExtendable(boolean extendable) {
            this.extendable = extendable;
        }

        public boolean isNeedContractSign() {
            return needContractSign;
        }

        public void setNeedContractSign(boolean needContractSign) {
            this.needContractSign = needContractSign;
        }

        public boolean isUpdatePayAgreement() {
            return updatePayAgreement;
        }

        public void setUpdatePayAgreement(boolean updatePayAgreement) {
            this.updatePayAgreement = updatePayAgreement;
        }

        /**
         * Wraps a single MappingStateBean and nothing else. Not Serializable, and unused by the
         * LoveCarListBean branch of the tree.
         */
        public static class MappingresultBean {

            private MappingStateBean mappingState;

            public MappingStateBean getMappingState() {
                return mappingState;
            }

            public void setMappingState(MappingStateBean mappingState) {
                this.mappingState = mappingState;
            }

            /**
             * Three independent Strings, code, description and name, with no lookup table. Any
             * combination can be stored, including a code with a null name.
             */
            public static class MappingStateBean {

                private String code;
                private String description;
                private String name;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getDescription() {
                    return description;
                }

                public void setDescription(String description) {
                    this.description = description;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }
        }

        /**
         * Reads only extendOrder; it is unrelated to isExtendedOrder and isExtendable despite the
         * similar names.
         */
        public boolean isExtendOrder() {
            return extendOrder;
        }

        public void setExtendOrder(boolean extendOrder) {
            this.extendOrder = extendOrder;
        }

        public String getProductLine() {
            return productLine;
        }

        public void setProductLine(String productLine) {
            this.productLine = productLine;
        }

        /**
         * productLineCode is an int while productLine and productLineName are Strings; the three
         * are set separately and never cross-checked.
         */
        public int getProductLineCode() {
            return productLineCode;
        }

        public void setProductLineCode(int productLineCode) {
            this.productLineCode = productLineCode;
        }

        public String getProductLineName() {
            return productLineName;
        }

        public void setProductLineName(String productLineName) {
            this.productLineName = productLineName;
        }

        /**
         * May return null; code that reads progress fields must check this before calling
         * getOrderStatusEnum on the result.
         */
        public OrderProgressVOBean getOrderProgressVO() {
            return orderProgressVO;
        }

        public boolean isGiftOrder() {
            return giftOrder;
        }

        public void setGiftOrder(boolean giftOrder) {
            this.giftOrder = giftOrder;
        }

        /**
         * Accepts only MyOrderBean.OrderProgressVOBean; the serializable progress class from
         * LoveCarListBean does not fit here.
         */
        public void setOrderProgressVO(OrderProgressVOBean orderProgressVO) {
            this.orderProgressVO = orderProgressVO;
        }

        public int getDiscountAmt() {
            return discountAmt;
        }

        public void setDiscountAmt(int discountAmt) {
            this.discountAmt = discountAmt;
        }

        public boolean isNeedCompleteBankInfoAuth() {
            return needCompleteBankInfoAuth;
        }

        public void setNeedCompleteBankInfoAuth(boolean needCompleteBankInfoAuth) {
            this.needCompleteBankInfoAuth = needCompleteBankInfoAuth;
        }

        /**
         * Returns the stored int as is; nothing compares it with downPayment or
         * originalDownPayment.
         */
        public int getTheoreticalDownPaymentAmt() {
            return theoreticalDownPaymentAmt;
        }

        public void setTheoreticalDownPaymentAmt(int theoreticalDownPaymentAmt) {
            this.theoreticalDownPaymentAmt = theoreticalDownPaymentAmt;
        }

        public String getProductCode() {
            return productCode;
        }

        public boolean isNeedPayBalancePayment() {
            return needPayBalancePayment;
        }

        public void setNeedPayBalancePayment(boolean needPayBalancePayment) {
            this.needPayBalancePayment = needPayBalancePayment;
        }

        public void setProductCode(String productCode) {
            this.productCode = productCode;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public String getStoreCityCode() {
            return storeCityCode;
        }

        public void setStoreCityCode(String storeCityCode) {
            this.storeCityCode = storeCityCode;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getAssurerNo() {
            return assurerNo;
        }

        public void setAssurerNo(String assurerNo) {
            this.assurerNo = assurerNo;
        }

        public String getRegFrom() {
            return regFrom;
        }

        public void setRegFrom(String regFrom) {
            this.regFrom = regFrom;
        }

        public String getBankCode() {
            return bankCode;
        }

        public void setBankCode(String bankCode) {
            this.bankCode = bankCode;
        }

        public String getBindBankCardNum() {
            return bindBankCardNum;
        }

        public void setBindBankCardNum(String bindBankCardNum) {
            this.bindBankCardNum = bindBankCardNum;
        }

        /**
         * Returns the nested seller object or null; there is no empty default object.
         */
        public SellerInfoBean getSellerInfo() {
            return sellerInfo;
        }

        public void setSellerInfo(SellerInfoBean sellerInfo) {
            this.sellerInfo = sellerInfo;
        }

        public String getFinOrderState() {
            return finOrderState;
        }

        public void setFinOrderState(String finOrderState) {
            this.finOrderState = finOrderState;
        }

        public String getSaleStoreCode() {
            return saleStoreCode;
        }

        public void setSaleStoreCode(String saleStoreCode) {
            this.saleStoreCode = saleStoreCode;
        }

        public String getFunder() {
            return funder;
        }

        public void setFunder(String funder) {
            this.funder = funder;
        }

        public String getFinOrderNo() {
            return finOrderNo;
        }

        public void setFinOrderNo(String finOrderNo) {
            this.finOrderNo = finOrderNo;
        }

        public int getPayableAmt() {
            return payableAmt;
        }

        public void setPayableAmt(int payableAmt) {
            this.payableAmt = payableAmt;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public String getServiceParty() {
            return serviceParty;
        }

        public void setServiceParty(String serviceParty) {
            this.serviceParty = serviceParty;
        }

        public String getSaleStore() {
            return saleStore;
        }

        public void setSaleStore(String saleStore) {
            this.saleStore = saleStore;
        }

        public String getCollectionState() {
            return collectionState;
        }

        public void setCollectionState(String collectionState) {
            this.collectionState = collectionState;
        }

        public int getDownPayment() {
            return downPayment;
        }

        public void setDownPayment(int downPayment) {
            this.downPayment = downPayment;
        }

        public boolean isBindingStatus() {
            return bindingStatus;
        }

        public void setBindingStatus(boolean bindingStatus) {
            this.bindingStatus = bindingStatus;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        /**
         * Returns a double; callers formatting it for display should round explicitly, because
         * values such as 0.1 are not exact in binary.
         */
        public double getDepositAmt() {
            return depositAmt;
        }

        public void setDepositAmt(double depositAmt) {
            this.depositAmt = depositAmt;
        }

        public String getDepositState() {
            return depositState;
        }

        public void setDepositState(String depositState) {
            this.depositState = depositState;
        }

        /**
         * Reads extendedOrder only; see extendOrder and extendable for the other two unrelated
         * flags.
         */
        public boolean isExtendedOrder() {
            return extendedOrder;
        }

        public void setExtendedOrder(boolean extendedOrder) {
            this.extendedOrder = extendedOrder;
        }

        public int getPaymentAmt() {
            return paymentAmt;
        }

        public void setPaymentAmt(int paymentAmt) {
            this.paymentAmt = paymentAmt;
        }

        public String getApplyId() {
            return applyId;
        }

        public void setApplyId(String applyId) {
            this.applyId = applyId;
        }

        public String getClueChannelCode() {
            return clueChannelCode;
        }

        public void setClueChannelCode(String clueChannelCode) {
            this.clueChannelCode = clueChannelCode;
        }

        public String getOrderState() {
            return orderState;
        }

        public void setOrderState(String orderState) {
            this.orderState = orderState;
        }

        public String getVin() {
            return vin;
        }

        public void setVin(String vin) {
            this.vin = vin;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getOrderId() {
            return orderId;
        }

        public void setOrderId(int orderId) {
            this.orderId = orderId;
        }

        public String getMerchantCode() {
            return merchantCode;
        }

        public void setMerchantCode(String merchantCode) {
            this.merchantCode = merchantCode;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public String getServicePartyName() {
            return servicePartyName;
        }

        public void setServicePartyName(String servicePartyName) {
            this.servicePartyName = servicePartyName;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getFocusImage() {
            return focusImage;
        }

        public void setFocusImage(String focusImage) {
            this.focusImage = focusImage;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getSourceName() {
            return sourceName;
        }

        public void setSourceName(String sourceName) {
            this.sourceName = sourceName;
        }

        public int getBusinessType() {
            return businessType;
        }

        public void setBusinessType(int businessType) {
            this.businessType = businessType;
        }

        public int getFunderLoanAmt() {
            return funderLoanAmt;
        }

        public void setFunderLoanAmt(int funderLoanAmt) {
            this.funderLoanAmt = funderLoanAmt;
        }

        public String getCusName() {
            return cusName;
        }

        public void setCusName(String cusName) {
            this.cusName = cusName;
        }

        public int getOriginalDownPayment() {
            return originalDownPayment;
        }

        public void setOriginalDownPayment(int originalDownPayment) {
            this.originalDownPayment = originalDownPayment;
        }

        public String getPlateNumbers() {
            return plateNumbers;
        }

        public void setPlateNumbers(String plateNumbers) {
            this.plateNumbers = plateNumbers;
        }

        public int getUserType() {
            return userType;
        }

        public void setUserType(int userType) {
            this.userType = userType;
        }


        public String getRedirectUrl() {
            return redirectUrl;
        }

        public void setRedirectUrl(String redirectUrl) {
            this.redirectUrl = redirectUrl;
        }

        public boolean isViewFlag() {
            return viewFlag;
        }

        public void setViewFlag(boolean viewFlag) {
            this.viewFlag = viewFlag;
        }

        /**
         * Four String fields with no checks. salesPhone is stored as text, so leading zeros,
         * spaces or separators are kept exactly as given.
         */
        public static class SellerInfoBean {

            private String saleDep;
            private String saleDepId;
            private String salesName;
            private String salesPhone;

            public String getSaleDep() {
                return saleDep;
            }

            public void setSaleDep(String saleDep) {
                this.saleDep = saleDep;
            }

            public String getSaleDepId() {
                return saleDepId;
            }

            public void setSaleDepId(String saleDepId) {
                this.saleDepId = saleDepId;
            }

            public String getSalesName() {
                return salesName;
            }

            public void setSalesName(String salesName) {
                this.salesName = salesName;
            }

            public String getSalesPhone() {
                return salesPhone;
            }

            public void setSalesPhone(String salesPhone) {
                this.salesPhone = salesPhone;
            }
        }

        /**
         * Progress snapshot that repeats several order-level names: collectionState, depositState,
         * finOrderState and funder. Nothing keeps these in step with the enclosing MyOrderBean's
         * fields of the same names, so the two can differ.
         */
        public static class OrderProgressVOBean {

            private String collectionState;
            private String content;
            private String depositState;
            /**
             * An int result code with no constant set here; the default 0 cannot be told apart
             * from a stored 0.
             */
            private int faceSignResult;
            private String finOrderState;
            private String funder;
            /**
             * hasBankBill and uploadBankFile are independent booleans; the accessors are
             * isHasBankBill and isUploadBankFile, so the "has" stays inside the property name.
             */
            private boolean hasBankBill;
            /**
             * OrderStatusEnumBean is an ordinary mutable class, not a Java enum. The reference can
             * be null, its values can change through setters, and its code can be any string.
             */
            private OrderStatusEnumBean orderStatusEnum;
            /**
             * The accessors getReamrk and setReamrk match this field name letter for letter, so
             * any name-based mapping, by field or by property, must use reamrk.
             */
            private String reamrk;
            private String status;
            /**
             * Kept as text, like every date and time value in this tree; no parsing or time-zone
             * handling happens here.
             */
            private String time;
            private boolean uploadBankFile;

            public String getCollectionState() {
                return collectionState;
            }

            public void setCollectionState(String collectionState) {
                this.collectionState = collectionState;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public String getDepositState() {
                return depositState;
            }

            public void setDepositState(String depositState) {
                this.depositState = depositState;
            }

            public int getFaceSignResult() {
                return faceSignResult;
            }

            public void setFaceSignResult(int faceSignResult) {
                this.faceSignResult = faceSignResult;
            }

            public String getFinOrderState() {
                return finOrderState;
            }

            public void setFinOrderState(String finOrderState) {
                this.finOrderState = finOrderState;
            }

            public String getFunder() {
                return funder;
            }

            public void setFunder(String funder) {
                this.funder = funder;
            }

            public boolean isHasBankBill() {
                return hasBankBill;
            }

            public void setHasBankBill(boolean hasBankBill) {
                this.hasBankBill = hasBankBill;
            }

            public OrderStatusEnumBean getOrderStatusEnum() {
                return orderStatusEnum;
            }

            public void setOrderStatusEnum(OrderStatusEnumBean orderStatusEnum) {
                this.orderStatusEnum = orderStatusEnum;
            }

            public String getReamrk() {
                return reamrk;
            }

            public void setReamrk(String reamrk) {
                this.reamrk = reamrk;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getTime() {
                return time;
            }

            public void setTime(String time) {
                this.time = time;
            }

            public boolean isUploadBankFile() {
                return uploadBankFile;
            }

            public void setUploadBankFile(boolean uploadBankFile) {
                this.uploadBankFile = uploadBankFile;
            }

            /**
             * Four fields: code, desc and name as Strings, and showType as an int. None is
             * validated, and equals is not overridden, so two beans holding the same code compare
             * unequal with equals.
             */
            public static class OrderStatusEnumBean {

                private String code;
                private String desc;
                private String name;
                private int showType;

                public String getCode() {
                    return code;
                }

                public void setCode(String code) {
                    this.code = code;
                }

                public String getDesc() {
                    return desc;
                }

                public void setDesc(String desc) {
                    this.desc = desc;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getShowType() {
                    return showType;
                }

                public void setShowType(int showType) {
                    this.showType = showType;
                }
            }
        }
    }

    /**
     * One recommended item, not Serializable. Its brandCode, modelCode and seriesCode are
     * independent of any order's fields with the same names, and nothing here links a
     * recommendation to an order.
     */
    public static class RecommendListBean {
        private String brandCode;
        private String brandName;
        /**
         * Null until set, and shared by reference like the root lists; an empty list and null are
         * stored as different states.
         */
        private List<CarTagDTOListBean> carTagDTOList;
        /**
         * firstPayment is a double while price and monthlyRepayments are ints, so a computation
         * such as price minus firstPayment, for example 100000 minus 20000.5, yields 79999.5 as a
         * double.
         */
        private double firstPayment;
        private String focusImage;
        private String fullName;
        /**
         * id and publishId are separate ints with no relation enforced; either may stay 0 if never
         * set.
         */
        private int id;
        private String modelCode;
        private String modelName;
        private int monthlyRepayments;
        private String name;
        private int price;
        private int publishId;
        private String seriesCode;
        private String seriesName;
        /**
         * Two int codes with no constants defined here; their defaults are 0.
         */
        private int spatialModelStatus;
        private int spatialModelType;

        /**
         * Read through isSubscribeStatus; the default false is the same as an explicit false.
         */
        private boolean subscribeStatus;

        public boolean isSubscribeStatus() {
            return subscribeStatus;
        }

        public void setSubscribeStatus(boolean subscribeStatus) {
            this.subscribeStatus = subscribeStatus;
        }

        public String getBrandCode() {
            return brandCode;
        }

        public void setBrandCode(String brandCode) {
            this.brandCode = brandCode;
        }

        public String getBrandName() {
            return brandName;
        }

        public void setBrandName(String brandName) {
            this.brandName = brandName;
        }

        public List<CarTagDTOListBean> getCarTagDTOList() {
            return carTagDTOList;
        }

        public void setCarTagDTOList(List<CarTagDTOListBean> carTagDTOList) {
            this.carTagDTOList = carTagDTOList;
        }

        public double getFirstPayment() {
            return firstPayment;
        }

        public void setFirstPayment(double firstPayment) {
            this.firstPayment = firstPayment;
        }

        public String getFocusImage() {
            return focusImage;
        }

        public void setFocusImage(String focusImage) {
            this.focusImage = focusImage;
        }

        public String getFullName() {
            return fullName;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getModelCode() {
            return modelCode;
        }

        public void setModelCode(String modelCode) {
            this.modelCode = modelCode;
        }

        public String getModelName() {
            return modelName;
        }

        public void setModelName(String modelName) {
            this.modelName = modelName;
        }

        public int getMonthlyRepayments() {
            return monthlyRepayments;
        }

        public void setMonthlyRepayments(int monthlyRepayments) {
            this.monthlyRepayments = monthlyRepayments;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getPublishId() {
            return publishId;
        }

        public void setPublishId(int publishId) {
            this.publishId = publishId;
        }

        public String getSeriesCode() {
            return seriesCode;
        }

        public void setSeriesCode(String seriesCode) {
            this.seriesCode = seriesCode;
        }

        public String getSeriesName() {
            return seriesName;
        }

        public void setSeriesName(String seriesName) {
            this.seriesName = seriesName;
        }

        public int getSpatialModelStatus() {
            return spatialModelStatus;
        }

        public void setSpatialModelStatus(int spatialModelStatus) {
            this.spatialModelStatus = spatialModelStatus;
        }

        public int getSpatialModelType() {
            return spatialModelType;
        }

        public void setSpatialModelType(int spatialModelType) {
            this.spatialModelType = spatialModelType;
        }

        /**
         * One tag on a recommended item. It holds both id and tagId as separate ints, plus a flag
         * int and a tagName; none is derived from another.
         */
        public static class CarTagDTOListBean {

            private int flag;
            private int id;
            private int tagId;
            private String tagName;

            public int getFlag() {
                return flag;
            }

            public void setFlag(int flag) {
                this.flag = flag;
            }

            public int getId() {
                return id;
            }

            public void setId(int id) {
                this.id = id;
            }

            public int getTagId() {
                return tagId;
            }

            public void setTagId(int tagId) {
                this.tagId = tagId;
            }

            public String getTagName() {
                return tagName;
            }

            public void setTagName(String tagName) {
                this.tagName = tagName;
            }
        }
    }

    /**
     * One entry of loveCarList, pairing a myState string with its own order and repayment objects.
     * It and every class nested in it implement Serializable, so an entry can be written with
     * ObjectOutputStream provided the List objects stored in its repayment lists are serializable
     * too. No serialVersionUID is declared, so the runtime derives one from each class's
     * structure, and adding, removing or renaming a field stops previously written data from being
     * read back.
     */
    public static class LoveCarListBean implements Serializable {

        /**
         * Separate from NewMineInfo.myState; each entry keeps its own value, and nothing copies
         * one into the other.
         */
        private String myState;
        /**
         * Here MyOrderBean means LoveCarListBean.MyOrderBean, the nested class below, because a
         * member class in the nearer scope shadows NewMineInfo.MyOrderBean. Referring to the
         * root-level type by mistake fails to compile.
         */
        private MyOrderBean myOrder;
        /**
         * Null until setMyRepayment runs; the repayment data sits only on list entries, never on
         * the root.
         */
        private MyRepaymentBean myRepayment;

        public String getMyState() {
            return myState;
        }

        public void setMyState(String myState) {
            this.myState = myState;
        }

        public MyOrderBean getMyOrder() {
            return myOrder;
        }

        public void setMyOrder(MyOrderBean myOrder) {
            this.myOrder = myOrder;
        }

        public MyRepaymentBean getMyRepayment() {
            return myRepayment;
        }

        public void setMyRepayment(MyRepaymentBean myRepayment) {
            this.myRepayment = myRepayment;
        }

        /**
         * Serializable counterpart of the root-level MyOrderBean, with matching accessor names but
         * no mappingresult. The two classes are unrelated, so code that handles both has to be
         * written for each type or copy fields explicitly.
         */
        public static class MyOrderBean implements Serializable {

            private String cusName;
            private String esbUrl;
            private int amount;
            private int paymentAmt;
            private String finOrderState;
            private String vin;
            private String orderState;
            private int funderLoanAmt;
            private int downPayment;
            private int businessType;
            private int orderId;
            private int originalDownPayment;
            private int theoreticalDownPaymentAmt;
            private String modelName;
            private String color;
            private String idNumber;
            private String focusImage;
            private String funder;
            private String applyId;
            private String serviceParty;
            private String orderNo;
            private int userType;
            private String merchantCode;
            private String modelCode;
            private String brandCode;
            private String seriesCode;
            private int productLineCode;
            /**
             * productLineName sits beside productLineCode and productLine with no link between
             * them, exactly as in the root-level order class.
             */
            private String productLineName;

            private String abbreviationAll;
            private String schemeCode;
            private String schemeName;
            private String sourceType;
            private boolean needCompleteBankInfoAuth;
            private String collectionState;
            private boolean bindingStatus;
            /**
             * Resolves to the serializable OrderProgressVOBean nested in this class; if it were
             * the root-level progress class, serializing an entry would fail at runtime.
             */
            private OrderProgressVOBean orderProgressVO;
            private String assurerNo;
            private String bankCode;
            private String bindBankCardNum;
            private String brandName;
            private String clueChannelCode;
            private String createTime;
            /**
             * As in the root-level order, this is the only double among the order amounts here;
             * the rest are ints.
             */
            private double depositAmt;
            private String depositState;
            private int discountAmt;
            private boolean extendOrder;
            private boolean extendable;
            private boolean extendedOrder;
            private String finOrderNo;
            private boolean giftOrder;
            private boolean needContractSign;
            private boolean needPayBalancePayment;
            private int payableAmt;
            private String plateNumbers;
            private String productCode;
            private String productLine;
            private String redirectUrl;
            private String regFrom;
            private String saleStore;
            private String saleStoreCode;
            /**
             * Resolves to the serializable SellerInfoBean nested in this class, so serializing an
             * entry that holds a seller succeeds.
             */
            private SellerInfoBean sellerInfo;
            private String seriesName;
            private String servicePartyName;
            private String source;
            private String sourceName;
            private String storeCityCode;
            private boolean updatePayAgreement;
            private boolean viewFlag;

            public int getUserType() {
                return userType;
            }

            public void setUserType(int userType) {
                this.userType = userType;
            }

            public String getAbbreviationAll() {
                return abbreviationAll;
            }

            public void setAbbreviationAll(String abbreviationAll) {
                this.abbreviationAll = abbreviationAll;
            }

            public String getSchemeCode() {
                return schemeCode;
            }

            public void setSchemeCode(String schemeCode) {
                this.schemeCode = schemeCode;
            }

            public String getSchemeName() {
                return schemeName;
            }

            public void setSchemeName(String schemeName) {
                this.schemeName = schemeName;
            }

            public String getSourceType() {
                return sourceType;
            }

            public void setSourceType(String sourceType) {
                this.sourceType = sourceType;
            }

            public boolean isNeedCompleteBankInfoAuth() {
                return needCompleteBankInfoAuth;
            }

            public void setNeedCompleteBankInfoAuth(boolean needCompleteBankInfoAuth) {
                this.needCompleteBankInfoAuth = needCompleteBankInfoAuth;
            }

            public String getCollectionState() {
                return collectionState;
            }

            public void setCollectionState(String collectionState) {
                this.collectionState = collectionState;
            }

            public boolean isBindingStatus() {
                return bindingStatus;
            }

            public void setBindingStatus(boolean bindingStatus) {
                this.bindingStatus = bindingStatus;
            }

            /**
             * May return null; check before reading getOrderStatusEnum from it.
             */
            public OrderProgressVOBean getOrderProgressVO() {
                return orderProgressVO;
            }

            public void setOrderProgressVO(OrderProgressVOBean orderProgressVO) {
                this.orderProgressVO = orderProgressVO;
            }

            public String getMerchantCode() {
                return merchantCode;
            }

            public void setMerchantCode(String merchantCode) {
                this.merchantCode = merchantCode;
            }

            public String getModelCode() {
                return modelCode;
            }

            public void setModelCode(String modelCode) {
                this.modelCode = modelCode;
            }

            public String getBrandCode() {
                return brandCode;
            }

            public void setBrandCode(String brandCode) {
                this.brandCode = brandCode;
            }

            public String getSeriesCode() {
                return seriesCode;
            }

            public void setSeriesCode(String seriesCode) {
                this.seriesCode = seriesCode;
            }

            public int getProductLineCode() {
                return productLineCode;
            }

            public void setProductLineCode(int productLineCode) {
                this.productLineCode = productLineCode;
            }

            public String getProductLineName() {
                return productLineName;
            }

            public void setProductLineName(String productLineName) {
                this.productLineName = productLineName;
            }

            public String getCusName() {
                return cusName;
            }

            public void setCusName(String cusName) {
                this.cusName = cusName;
            }

            public String getEsbUrl() {
                return esbUrl;
            }

            public void setEsbUrl(String esbUrl) {
                this.esbUrl = esbUrl;
            }

            public int getAmount() {
                return amount;
            }

            public void setAmount(int amount) {
                this.amount = amount;
            }

            public int getPaymentAmt() {
                return paymentAmt;
            }

            public void setPaymentAmt(int paymentAmt) {
                this.paymentAmt = paymentAmt;
            }

            public String getFinOrderState() {
                return finOrderState;
            }

            public void setFinOrderState(String finOrderState) {
                this.finOrderState = finOrderState;
            }

            public String getVin() {
                return vin;
            }

            public void setVin(String vin) {
                this.vin = vin;
            }

            public String getOrderState() {
                return orderState;
            }

            public void setOrderState(String orderState) {
                this.orderState = orderState;
            }

            public int getFunderLoanAmt() {
                return funderLoanAmt;
            }

            public void setFunderLoanAmt(int funderLoanAmt) {
                this.funderLoanAmt = funderLoanAmt;
            }

            public int getDownPayment() {
                return downPayment;
            }

            public void setDownPayment(int downPayment) {
                this.downPayment = downPayment;
            }

            public int getBusinessType() {
                return businessType;
            }

            public void setBusinessType(int businessType) {
                this.businessType = businessType;
            }

            public int getOrderId() {
                return orderId;
            }

            public void setOrderId(int orderId) {
                this.orderId = orderId;
            }

            public int getOriginalDownPayment() {
                return originalDownPayment;
            }

            public void setOriginalDownPayment(int originalDownPayment) {
                this.originalDownPayment = originalDownPayment;
            }

            public int getTheoreticalDownPaymentAmt() {
                return theoreticalDownPaymentAmt;
            }

            public void setTheoreticalDownPaymentAmt(int theoreticalDownPaymentAmt) {
                this.theoreticalDownPaymentAmt = theoreticalDownPaymentAmt;
            }

            public String getModelName() {
                return modelName;
            }

            public void setModelName(String modelName) {
                this.modelName = modelName;
            }

            public String getColor() {
                return color;
            }

            public void setColor(String color) {
                this.color = color;
            }

            public String getIdNumber() {
                return idNumber;
            }

            public void setIdNumber(String idNumber) {
                this.idNumber = idNumber;
            }

            public String getFocusImage() {
                return focusImage;
            }

            public void setFocusImage(String focusImage) {
                this.focusImage = focusImage;
            }

            public String getFunder() {
                return funder;
            }

            public void setFunder(String funder) {
                this.funder = funder;
            }

            public String getApplyId() {
                return applyId;
            }

            public void setApplyId(String applyId) {
                this.applyId = applyId;
            }

            public String getServiceParty() {
                return serviceParty;
            }

            public void setServiceParty(String serviceParty) {
                this.serviceParty = serviceParty;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public String getAssurerNo() {
                return assurerNo;
            }

            public void setAssurerNo(String assurerNo) {
                this.assurerNo = assurerNo;
            }

            public String getBankCode() {
                return bankCode;
            }

            public void setBankCode(String bankCode) {
                this.bankCode = bankCode;
            }

            public String getBindBankCardNum() {
                return bindBankCardNum;
            }

            public void setBindBankCardNum(String bindBankCardNum) {
                this.bindBankCardNum = bindBankCardNum;
            }

            public String getBrandName() {
                return brandName;
            }

            public void setBrandName(String brandName) {
                this.brandName = brandName;
            }

            public String getClueChannelCode() {
                return clueChannelCode;
            }

            public void setClueChannelCode(String clueChannelCode) {
                this.clueChannelCode = clueChannelCode;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public double getDepositAmt() {
                return depositAmt;
            }

            public void setDepositAmt(double depositAmt) {
                this.depositAmt = depositAmt;
            }

            public String getDepositState() {
                return depositState;
            }

            public void setDepositState(String depositState) {
                this.depositState = depositState;
            }

            public int getDiscountAmt() {
                return discountAmt;
            }

            public void setDiscountAmt(int discountAmt) {
                this.discountAmt = discountAmt;
            }

            public boolean isExtendOrder() {
                return extendOrder;
            }

            public void setExtendOrder(boolean extendOrder) {
                this.extendOrder = extendOrder;
            }

            public boolean isExtendable() {
                return extendable;
            }

            public void setExtendable(boolean extendable) {
                this.extendable = extendable;
            }

            public boolean isExtendedOrder() {
                return extendedOrder;
            }

            public void setExtendedOrder(boolean extendedOrder) {
                this.extendedOrder = extendedOrder;
            }

            public String getFinOrderNo() {
                return finOrderNo;
            }

            public void setFinOrderNo(String finOrderNo) {
                this.finOrderNo = finOrderNo;
            }

            public boolean isGiftOrder() {
                return giftOrder;
            }

            public void setGiftOrder(boolean giftOrder) {
                this.giftOrder = giftOrder;
            }

            public boolean isNeedContractSign() {
                return needContractSign;
            }

            public void setNeedContractSign(boolean needContractSign) {
                this.needContractSign = needContractSign;
            }

            public boolean isNeedPayBalancePayment() {
                return needPayBalancePayment;
            }

            public void setNeedPayBalancePayment(boolean needPayBalancePayment) {
                this.needPayBalancePayment = needPayBalancePayment;
            }

            public int getPayableAmt() {
                return payableAmt;
            }

            public void setPayableAmt(int payableAmt) {
                this.payableAmt = payableAmt;
            }

            public String getPlateNumbers() {
                return plateNumbers;
            }

            public void setPlateNumbers(String plateNumbers) {
                this.plateNumbers = plateNumbers;
            }

            public String getProductCode() {
                return productCode;
            }

            public void setProductCode(String productCode) {
                this.productCode = productCode;
            }

            public String getProductLine() {
                return productLine;
            }

            public void setProductLine(String productLine) {
                this.productLine = productLine;
            }

            public String getRedirectUrl() {
                return redirectUrl;
            }

            public void setRedirectUrl(String redirectUrl) {
                this.redirectUrl = redirectUrl;
            }

            public String getRegFrom() {
                return regFrom;
            }

            public void setRegFrom(String regFrom) {
                this.regFrom = regFrom;
            }

            public String getSaleStore() {
                return saleStore;
            }

            public void setSaleStore(String saleStore) {
                this.saleStore = saleStore;
            }

            public String getSaleStoreCode() {
                return saleStoreCode;
            }

            public void setSaleStoreCode(String saleStoreCode) {
                this.saleStoreCode = saleStoreCode;
            }

            public SellerInfoBean getSellerInfo() {
                return sellerInfo;
            }

            public void setSellerInfo(SellerInfoBean sellerInfo) {
                this.sellerInfo = sellerInfo;
            }

            public String getSeriesName() {
                return seriesName;
            }

            public void setSeriesName(String seriesName) {
                this.seriesName = seriesName;
            }

            public String getServicePartyName() {
                return servicePartyName;
            }

            public void setServicePartyName(String servicePartyName) {
                this.servicePartyName = servicePartyName;
            }

            public String getSource() {
                return source;
            }

            public void setSource(String source) {
                this.source = source;
            }

            public String getSourceName() {
                return sourceName;
            }

            public void setSourceName(String sourceName) {
                this.sourceName = sourceName;
            }

            public String getStoreCityCode() {
                return storeCityCode;
            }

            public void setStoreCityCode(String storeCityCode) {
                this.storeCityCode = storeCityCode;
            }

            public boolean isUpdatePayAgreement() {
                return updatePayAgreement;
            }

            public void setUpdatePayAgreement(boolean updatePayAgreement) {
                this.updatePayAgreement = updatePayAgreement;
            }

            public boolean isViewFlag() {
                return viewFlag;
            }

            public void setViewFlag(boolean viewFlag) {
                this.viewFlag = viewFlag;
            }

            /**
             * Same four String fields as the root-level seller class, but Serializable so it can
             * travel inside a serialized entry.
             */
            public static class SellerInfoBean implements Serializable {

                private String saleDep;
                private String saleDepId;
                private String salesName;
                private String salesPhone;

                public String getSaleDep() {
                    return saleDep;
                }

                public void setSaleDep(String saleDep) {
                    this.saleDep = saleDep;
                }

                public String getSaleDepId() {
                    return saleDepId;
                }

                public void setSaleDepId(String saleDepId) {
                    this.saleDepId = saleDepId;
                }

                public String getSalesName() {
                    return salesName;
                }

                public void setSalesName(String salesName) {
                    this.salesName = salesName;
                }

                public String getSalesPhone() {
                    return salesPhone;
                }

                public void setSalesPhone(String salesPhone) {
                    this.salesPhone = salesPhone;
                }
            }

            /**
             * Serializable copy of the progress snapshot. Its collectionState, depositState,
             * finOrderState and funder are not synced with the same-named fields of the enclosing
             * order.
             */
            public static class OrderProgressVOBean implements Serializable {

                private String collectionState;
                private String content;
                private String depositState;
                private int faceSignResult;
                private String finOrderState;
                private String funder;
                private boolean hasBankBill;
                private OrderStatusEnumBean orderStatusEnum;
                /**
                 * Spelled reamrk here as well, matching the accessors below; a rename must change
                 * field and accessors together to keep name-based mapping working.
                 */
                private String reamrk;
                private String status;
                private String time;
                private boolean uploadBankFile;

                public String getCollectionState() {
                    return collectionState;
                }

                public void setCollectionState(String collectionState) {
                    this.collectionState = collectionState;
                }

                public String getContent() {
                    return content;
                }

                public void setContent(String content) {
                    this.content = content;
                }

                public String getDepositState() {
                    return depositState;
                }

                public void setDepositState(String depositState) {
                    this.depositState = depositState;
                }

                public int getFaceSignResult() {
                    return faceSignResult;
                }

                public void setFaceSignResult(int faceSignResult) {
                    this.faceSignResult = faceSignResult;
                }

                public String getFinOrderState() {
                    return finOrderState;
                }

                public void setFinOrderState(String finOrderState) {
                    this.finOrderState = finOrderState;
                }

                public String getFunder() {
                    return funder;
                }

                public void setFunder(String funder) {
                    this.funder = funder;
                }

                public boolean isHasBankBill() {
                    return hasBankBill;
                }

                public void setHasBankBill(boolean hasBankBill) {
                    this.hasBankBill = hasBankBill;
                }

                public OrderStatusEnumBean getOrderStatusEnum() {
                    return orderStatusEnum;
                }

                public void setOrderStatusEnum(OrderStatusEnumBean orderStatusEnum) {
                    this.orderStatusEnum = orderStatusEnum;
                }

                public String getReamrk() {
                    return reamrk;
                }

                public void setReamrk(String reamrk) {
                    this.reamrk = reamrk;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public boolean isUploadBankFile() {
                    return uploadBankFile;
                }

                public void setUploadBankFile(boolean uploadBankFile) {
                    this.uploadBankFile = uploadBankFile;
                }

                /**
                 * Serializable mirror of the root-level status class: three Strings and an int
                 * showType, with no validation and no enum semantics.
                 */
                public static class OrderStatusEnumBean implements Serializable {

                    private String code;
                    private String desc;
                    private String name;
                    private int showType;

                    public String getCode() {
                        return code;
                    }

                    public void setCode(String code) {
                        this.code = code;
                    }

                    public String getDesc() {
                        return desc;
                    }

                    public void setDesc(String desc) {
                        this.desc = desc;
                    }

                    public String getName() {
                        return name;
                    }

                    public void setName(String name) {
                        this.name = name;
                    }

                    public int getShowType() {
                        return showType;
                    }

                    public void setShowType(int showType) {
                        this.showType = showType;
                    }
                }
            }
        }

        /**
         * Repayment summary: two alternative current-instalment objects, running totals as
         * doubles, state strings and three lists. This class neither chooses between
         * hsCurrentRepayment and zfCurrentRepayment nor checks that the totals agree with the list
         * contents.
         */
        public static class MyRepaymentBean implements Serializable {

            /**
             * May be null, independently of zfCurrentRepayment; either, both or neither may be
             * set.
             */
            private HsCurrentRepaymentBean hsCurrentRepayment;
            private boolean showToPay;
            private boolean showRepaymentDetail;
            /**
             * Amounts here are doubles, so sums can show binary rounding: adding 0.1 and 0.2 gives
             * 0.30000000000000004. Round or use BigDecimal before comparing or displaying totals.
             */
            private double totalRepaymentAmount;
            private double currentRepaymentAmount;
            /**
             * Stored as text, separate from reservationType; neither value is checked against a
             * fixed set.
             */
            private String reservationState;
            /**
             * An int count; nothing here checks that currentRepaymentPeriods stays at or below it,
             * so 13 of 12 can be stored.
             */
            private int totalRepaymentPeriods;
            private String repaymentState;
            /**
             * Read through getShowToPayTip, which turns null into an empty string; the field
             * itself can still hold null.
             */
            private String showToPayTip;
            /**
             * Held as a String even though nearby amounts are doubles; no numeric conversion
             * happens in this class.
             */
            private String capital;
            /**
             * The field keeps the "is" prefix, while its accessors are isOverdue and setOverdue,
             * so introspection reports a property named overdue. Name-based mapping by field and
             * by property therefore see different names.
             */
            private boolean isOverdue;
            private ZfCurrentRepaymentBean zfCurrentRepayment;
            /**
             * currentRepaymentTotalAmount and totalUnamortizedRepaymentAmount are stored values,
             * not computed from paymentPlan or paymentRecord.
             */
            private double currentRepaymentTotalAmount;
            private double totalUnamortizedRepaymentAmount;
            /**
             * Text date held alongside currentRepaymentDateDays; the day count is not computed
             * from this string.
             */
            private String currentRepaymentDate;
            /**
             * A double like the other repayment amounts, set independently and never added into
             * any total here.
             */
            private double amerce;
            private String repaymentNum;
            private String reservationType;
            private String paymentRecordType;
            /**
             * Kept as a String rather than a boolean, so it can hold any text value; no parsing
             * happens here.
             */
            private String batchFlag;
            private String plateNumbers;
            /**
             * Independent of totalRepaymentPeriods and of the instalment fields inside the
             * current-repayment objects; nothing keeps them in step.
             */
            private int currentRepaymentPeriods;
            private int currentRepaymentDateDays;
            /**
             * Null until set. Rows keep the order of the list they were stored in; nothing here
             * sorts them by instalment or date.
             */
            private List<PaymentPlanBean> paymentPlan;
            /**
             * Separate from paymentPlan; rows appearing in both lists are not matched or
             * de-duplicated.
             */
            private List<PaymentRecordBean> paymentRecord;
            /**
             * Boolean read through isAvailableRepaymentCapital; the default is false.
             */
            private boolean availableRepaymentCapital;
            /**
             * List of name-and-amount pairs; null until set, and shared by reference with the
             * caller.
             */
            private List<OtherPaymentBean> otherPayment;


            public HsCurrentRepaymentBean getHsCurrentRepayment() {
                return hsCurrentRepayment;
            }

            public void setHsCurrentRepayment(HsCurrentRepaymentBean hsCurrentRepayment) {
                this.hsCurrentRepayment = hsCurrentRepayment;
            }

            public boolean isShowToPay() {
                return showToPay;
            }

            public void setShowToPay(boolean showToPay) {
                this.showToPay = showToPay;
            }

            public boolean isShowRepaymentDetail() {
                return showRepaymentDetail;
            }

            public void setShowRepaymentDetail(boolean showRepaymentDetail) {
                this.showRepaymentDetail = showRepaymentDetail;
            }

            public double getTotalRepaymentAmount() {
                return totalRepaymentAmount;
            }

            public void setTotalRepaymentAmount(double totalRepaymentAmount) {
                this.totalRepaymentAmount = totalRepaymentAmount;
            }

            public double getCurrentRepaymentAmount() {
                return currentRepaymentAmount;
            }

            public void setCurrentRepaymentAmount(double currentRepaymentAmount) {
                this.currentRepaymentAmount = currentRepaymentAmount;
            }

            public String getReservationState() {
                return reservationState;
            }

            public void setReservationState(String reservationState) {
                this.reservationState = reservationState;
            }

            public int getTotalRepaymentPeriods() {
                return totalRepaymentPeriods;
            }

            public void setTotalRepaymentPeriods(int totalRepaymentPeriods) {
                this.totalRepaymentPeriods = totalRepaymentPeriods;
            }

            public String getRepaymentState() {
                return repaymentState;
            }

            public void setRepaymentState(String repaymentState) {
                this.repaymentState = repaymentState;
            }

            /**
             * The only accessor in this tree that substitutes a value. A null field, whether never
             * set or set to null, comes back as "", so callers can call isEmpty() or length()
             * directly. A non-null tip, including one made only of spaces, is returned unchanged.
             */
            public String getShowToPayTip() {
                return showToPayTip == null ? "" : showToPayTip;
            }

            public void setShowToPayTip(String showToPayTip) {
                this.showToPayTip = showToPayTip;
            }

            public String getCapital() {
                return capital;
            }

            public void setCapital(String capital) {
                this.capital = capital;
            }

            public boolean isOverdue() {
                return isOverdue;
            }

            /**
             * Assigns without this because the parameter is named overdue and does not shadow the
             * field isOverdue.
             */
            public void setOverdue(boolean overdue) {
                isOverdue = overdue;
            }


            public ZfCurrentRepaymentBean getZfCurrentRepayment() {
                return zfCurrentRepayment;
            }

            public void setZfCurrentRepayment(ZfCurrentRepaymentBean zfCurrentRepayment) {
                this.zfCurrentRepayment = zfCurrentRepayment;
            }

            public double getCurrentRepaymentTotalAmount() {
                return currentRepaymentTotalAmount;
            }

            public void setCurrentRepaymentTotalAmount(double currentRepaymentTotalAmount) {
                this.currentRepaymentTotalAmount = currentRepaymentTotalAmount;
            }

            public double getTotalUnamortizedRepaymentAmount() {
                return totalUnamortizedRepaymentAmount;
            }

            public void setTotalUnamortizedRepaymentAmount(double totalUnamortizedRepaymentAmount) {
                this.totalUnamortizedRepaymentAmount = totalUnamortizedRepaymentAmount;
            }

            public String getCurrentRepaymentDate() {
                return currentRepaymentDate;
            }

            public void setCurrentRepaymentDate(String currentRepaymentDate) {
                this.currentRepaymentDate = currentRepaymentDate;
            }

            public double getAmerce() {
                return amerce;
            }

            public void setAmerce(double amerce) {
                this.amerce = amerce;
            }

            public String getRepaymentNum() {
                return repaymentNum;
            }

            public void setRepaymentNum(String repaymentNum) {
                this.repaymentNum = repaymentNum;
            }

            public String getReservationType() {
                return reservationType;
            }

            public void setReservationType(String reservationType) {
                this.reservationType = reservationType;
            }

            public String getPaymentRecordType() {
                return paymentRecordType;
            }

            public void setPaymentRecordType(String paymentRecordType) {
                this.paymentRecordType = paymentRecordType;
            }

            public String getBatchFlag() {
                return batchFlag;
            }

            public void setBatchFlag(String batchFlag) {
                this.batchFlag = batchFlag;
            }

            public String getPlateNumbers() {
                return plateNumbers;
            }

            public void setPlateNumbers(String plateNumbers) {
                this.plateNumbers = plateNumbers;
            }

            public int getCurrentRepaymentPeriods() {
                return currentRepaymentPeriods;
            }

            public void setCurrentRepaymentPeriods(int currentRepaymentPeriods) {
                this.currentRepaymentPeriods = currentRepaymentPeriods;
            }

            public int getCurrentRepaymentDateDays() {
                return currentRepaymentDateDays;
            }

            public void setCurrentRepaymentDateDays(int currentRepaymentDateDays) {
                this.currentRepaymentDateDays = currentRepaymentDateDays;
            }

            /**
             * Returns the live list or null; changing the returned list changes this object's
             * plan.
             */
            public List<PaymentPlanBean> getPaymentPlan() {
                return paymentPlan;
            }

            public void setPaymentPlan(List<PaymentPlanBean> paymentPlan) {
                this.paymentPlan = paymentPlan;
            }

            public List<PaymentRecordBean> getPaymentRecord() {
                return paymentRecord;
            }

            public void setPaymentRecord(List<PaymentRecordBean> paymentRecord) {
                this.paymentRecord = paymentRecord;
            }

            public boolean isAvailableRepaymentCapital() {
                return availableRepaymentCapital;
            }

            public void setAvailableRepaymentCapital(boolean availableRepaymentCapital) {
                this.availableRepaymentCapital = availableRepaymentCapital;
            }

            /**
             * May return null; iterate only after a null check.
             */
            public List<OtherPaymentBean> getOtherPayment() {
                return otherPayment;
            }

            public void setOtherPayment(List<OtherPaymentBean> otherPayment) {
                this.otherPayment = otherPayment;
            }


            /**
             * Current-instalment snapshot: instalment number, date text, day count, amount,
             * monthAmount, overdue data and an app-repay flag. ZfCurrentRepaymentBean has all of
             * these plus isSupportOverdueRepay and isSyncFunderPlan, but the two classes are
             * unrelated, so neither can stand in for the other.
             */
            public static class HsCurrentRepaymentBean implements Serializable {
                private int instalment;
                private String date;
                /**
                 * A stored int, not derived from date; the two can disagree.
                 */
                private int days;
                /**
                 * amount and monthAmount are separate doubles; neither is computed from the other.
                 */
                private double amount;
                private String repaymentState;
                private double monthAmount;
                /**
                 * isOverdue and overdueDays are independent: the flag can be true with 0 days or
                 * false with a positive count, since neither setter updates the other field.
                 */
                private boolean isOverdue;
                private int overdueDays;
                /**
                 * The accessors are isSupportAppRepay and setSupportAppRepay, so the property name
                 * drops the "is" while the field keeps it.
                 */
                private boolean isSupportAppRepay;

                public int getInstalment() {
                    return instalment;
                }

                public void setInstalment(int instalment) {
                    this.instalment = instalment;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }

                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public String getRepaymentState() {
                    return repaymentState;
                }

                public void setRepaymentState(String repaymentState) {
                    this.repaymentState = repaymentState;
                }

                public double getMonthAmount() {
                    return monthAmount;
                }

                public void setMonthAmount(double monthAmount) {
                    this.monthAmount = monthAmount;
                }

                public boolean isOverdue() {
                    return isOverdue;
                }

                /**
                 * Assigns without this, because the parameter overdue does not collide with the
                 * field isOverdue.
                 */
                public void setOverdue(boolean overdue) {
                    isOverdue = overdue;
                }

                public int getOverdueDays() {
                    return overdueDays;
                }

                public void setOverdueDays(int overdueDays) {
                    this.overdueDays = overdueDays;
                }

                public boolean isSupportAppRepay() {
                    return isSupportAppRepay;
                }

                public void setSupportAppRepay(boolean supportAppRepay) {
                    isSupportAppRepay = supportAppRepay;
                }
            }

            /**
             * Same fields as HsCurrentRepaymentBean plus two more flags; all are plain values
             * filled by setters, with defaults of 0, false or null.
             */
            public static class ZfCurrentRepaymentBean implements Serializable {
                private int instalment;
                /**
                 * Field keeps the "is" prefix; its accessors are isSupportOverdueRepay and
                 * setSupportOverdueRepay, so the property name is supportOverdueRepay.
                 */
                private boolean isSupportOverdueRepay;
                private String date;
                private double amount;
                private String repaymentState;
                private double monthAmount;
                private boolean isOverdue;
                private int overdueDays;
                private boolean isSupportAppRepay;
                /**
                 * Another prefixed boolean; the property name seen through accessors is
                 * syncFunderPlan.
                 */
                private boolean isSyncFunderPlan;
                /**
                 * Declared last but treated like days in HsCurrentRepaymentBean: an int that is
                 * not derived from the date string.
                 */
                private int days;

                public int getInstalment() {
                    return instalment;
                }

                public void setInstalment(int instalment) {
                    this.instalment = instalment;
                }

                public boolean isSupportOverdueRepay() {
                    return isSupportOverdueRepay;
                }

                public void setSupportOverdueRepay(boolean supportOverdueRepay) {
                    isSupportOverdueRepay = supportOverdueRepay;
                }


                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }


                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public String getRepaymentState() {
                    return repaymentState;
                }

                public void setRepaymentState(String repaymentState) {
                    this.repaymentState = repaymentState;
                }

                public double getMonthAmount() {
                    return monthAmount;
                }

                public void setMonthAmount(double monthAmount) {
                    this.monthAmount = monthAmount;
                }

                public boolean isOverdue() {
                    return isOverdue;
                }

                public void setOverdue(boolean overdue) {
                    isOverdue = overdue;
                }

                public int getOverdueDays() {
                    return overdueDays;
                }

                public void setOverdueDays(int overdueDays) {
                    this.overdueDays = overdueDays;
                }

                public boolean isSupportAppRepay() {
                    return isSupportAppRepay;
                }

                public void setSupportAppRepay(boolean supportAppRepay) {
                    isSupportAppRepay = supportAppRepay;
                }

                public boolean isSyncFunderPlan() {
                    return isSyncFunderPlan;
                }

                public void setSyncFunderPlan(boolean syncFunderPlan) {
                    isSyncFunderPlan = syncFunderPlan;
                }

                public int getDays() {
                    return days;
                }

                public void setDays(int days) {
                    this.days = days;
                }
            }

            /**
             * Name-and-amount pair. The name is free text and the amount a double; duplicates by
             * name are allowed, because the list holding these does no merging.
             */
            public static class OtherPaymentBean implements Serializable {

                private String name;
                private double amount;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }
            }

            /**
             * One row of the repayment plan. Compared with PaymentRecordBean it adds overdueDays.
             * Rows carry their own instalment number, and nothing here checks that numbers are
             * unique or consecutive.
             */
            public static class PaymentPlanBean implements Serializable {

                private String name;
                /**
                 * An int instalment number; two rows with the same number can coexist in the list.
                 */
                private int instalment;
                private int overdueDays;
                /**
                 * Date kept as text, so comparing rows by date compares strings, which matches
                 * chronological order only if every value uses the same zero-padded format.
                 */
                private String date;
                private double amount;
                private String repaymentState;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getInstalment() {
                    return instalment;
                }

                public void setInstalment(int instalment) {
                    this.instalment = instalment;
                }

                public int getOverdueDays() {
                    return overdueDays;
                }

                public void setOverdueDays(int overdueDays) {
                    this.overdueDays = overdueDays;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public String getRepaymentState() {
                    return repaymentState;
                }

                public void setRepaymentState(String repaymentState) {
                    this.repaymentState = repaymentState;
                }
            }

            /**
             * One row of the payment record list, with the same fields as PaymentPlanBean minus
             * overdueDays. Rows are stored as given, with no link to a plan row of the same
             * instalment.
             */
            public static class PaymentRecordBean implements Serializable {

                private String name;
                /**
                 * An int instalment number; it is not checked against totalRepaymentPeriods or
                 * against the plan list.
                 */
                private int instalment;
                private String date;
                private double amount;
                private String repaymentState;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }

                public int getInstalment() {
                    return instalment;
                }

                public void setInstalment(int instalment) {
                    this.instalment = instalment;
                }

                public String getDate() {
                    return date;
                }

                public void setDate(String date) {
                    this.date = date;
                }

                public double getAmount() {
                    return amount;
                }

                public void setAmount(double amount) {
                    this.amount = amount;
                }

                public String getRepaymentState() {
                    return repaymentState;
                }

                public void setRepaymentState(String repaymentState) {
                    this.repaymentState = repaymentState;
                }
            }
        }
    }
}
