/*
 * Base for text packets framed in brackets and separated by asterisks: a header, a four-digit hex
 * length, then the subclass body from otherParams.
 */
package com.valdanix.baidu.location.bean;

import java.io.Serializable;

public abstract class BaseLocationPackage implements Uploader, Serializable {
    protected String DEVICE_TYPE = "APP";
    protected String mDeviceId;
    protected String mPackageType;

    public BaseLocationPackage(String packageType) {
        setPackageType(packageType);
    }

    /**
     * Yields APP*deviceId*; a device id that was never set appears as the text null.
     */
    protected String getHeadParams() {
        StringBuilder sb = new StringBuilder();
        sb.append(DEVICE_TYPE);
        sb.append("*");
        sb.append(mDeviceId);
        sb.append("*");
        return sb.toString();
    }

    public abstract String resultStr();

    public void setDeviceId(String deviceId) {
        this.mDeviceId = deviceId;
    }

    public void setPackageType(String pkgType) {
        this.mPackageType = pkgType;
    }

    public String getLength() {
        // otherParams dispatches to the subclass, and the minus one leaves its leading asterisk
        // out of the count: *LK has length 3, so the result is 0002. Values above 0xFFFF are not
        // truncated.
        String len = Integer.toHexString(otherParams().length() - 1);
        while (len.length() < 4) {
            len = "0" + len;
        }
        return len;
    }

    @Override
    public String otherParams() {
        return new StringBuilder().append("*").append(mPackageType).toString();
    }
}
