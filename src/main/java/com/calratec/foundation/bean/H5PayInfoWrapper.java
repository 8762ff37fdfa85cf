/*
 * Bundles three payment strings: channelCallMethod, channelType and payInfo. Each getter returns
 * "" when its field is null, so an empty check also covers unset values.
 */
package com.calratec.foundation.bean;

public class H5PayInfoWrapper {
    private String channelCallMethod;
    private String channelType;
    private String payInfo;

    public String getChannelCallMethod() {
        return channelCallMethod == null ? "" : channelCallMethod;
    }

    public String getChannelType() {
        return channelType == null ? "" : channelType;
    }

    public String getPayInfo() {
        return payInfo == null ? "" : payInfo;
    }

    public void setChannelCallMethod(String channelCallMethod) {
        this.channelCallMethod = channelCallMethod;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setPayInfo(String payInfo) {
        this.payInfo = payInfo;
    }
}
