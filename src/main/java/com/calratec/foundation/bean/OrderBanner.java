/*
 * Holds one order banner: the car's image and names, the order number, type and project code, a
 * redirect URL and value, plus two nested status objects. Every String getter returns an empty
 * string in place of null, and getOrderProgressVO returns a new empty OrderProgressVO when none is
 * set. getFlowState returns the field as is, so only that path can yield null.
 */
package com.calratec.foundation.bean;

/**
 * 描述: 订单banner广告位
 */
public class OrderBanner {

    private String color;
    private String createTime;
    /**
     * May stay null; read it through getFlowState and check it before calling getUserState.
     */
    private FlowState flowState;
    private String focusImage;//车图
    private String modelName;//车型名称

    private String orderNo;
    private OrderProgressVO orderProgressVO;//进度
    private String redirectUrl;
    private String value;
    private String brandName;//品牌名称
    private String seriesName;

    private String projectCode;
    private String orderType;

    public String getBrandName() {
        return brandName == null ? "" : brandName;
    }

    public String getColor() {
        return color == null ? "" : color;
    }

    public String getCreateTime() {
        return createTime == null ? "" : createTime;
    }

    /**
     * No fallback here: getFlowState().getUserState() throws NullPointerException if setFlowState
     * was never called, whereas the same chain through getOrderProgressVO does not.
     */
    public FlowState getFlowState() {
        return flowState;
    }

    public String getFocusImage() {
        return focusImage == null ? "" : focusImage;
    }

    public String getModelName() {
        return modelName == null ? "" : modelName;
    }

    public String getOrderNo() {
        return orderNo == null ? "" : orderNo;
    }

    public OrderProgressVO getOrderProgressVO() {
        // Returns a fresh empty object on each call when unset, so
        // getOrderProgressVO().getStatus() yields an empty string. Calling setStatus on that
        // temporary object is lost unless it is passed to setOrderProgressVO.
        return orderProgressVO == null ? new OrderProgressVO() : orderProgressVO;
    }

    public String getOrderType() {
        return orderType == null ? "" : orderType;
    }

    public String getProjectCode() {
        return projectCode == null ? "" : projectCode;
    }

    public String getRedirectUrl() {
        return redirectUrl == null ? "" : redirectUrl;
    }

    public String getSeriesName() {
        return seriesName == null ? "" : seriesName;
    }

    public String getValue() {
        return value == null ? "" : value;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setFlowState(FlowState flowState) {
        this.flowState = flowState;
    }

    public void setFocusImage(String focusImage) {
        this.focusImage = focusImage;
    }

    public void setModelName(String modelName) {
        this.modelName = modelName;
    }

    public void setOrderNo(String orderNo) {
        this.orderNo = orderNo;
    }

    public void setOrderProgressVO(OrderProgressVO orderProgressVO) {
        this.orderProgressVO = orderProgressVO;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public void setProjectCode(String projectCode) {
        this.projectCode = projectCode;
    }

    public void setRedirectUrl(String redirectUrl) {
        this.redirectUrl = redirectUrl;
    }

    public void setSeriesName(String seriesName) {
        this.seriesName = seriesName;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Static nested, so it can be built without an OrderBanner; getUserState falls back to an
     * empty string.
     */
    public static class FlowState {
        private String userState;

        public String getUserState() {
            return userState == null ? "" : userState;
        }

        public void setUserState(String userState) {
            this.userState = userState;
        }
    }

    /**
     * Static nested like FlowState; getStatus returns an empty string when status is null.
     */
    public static class OrderProgressVO {
        private String status;

        public String getStatus() {
            return status == null ? "" : status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
