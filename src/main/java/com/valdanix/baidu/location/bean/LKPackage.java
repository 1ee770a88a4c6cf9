/*
 * Builds the LK packet, which carries only the header and type.
 */
package com.valdanix.baidu.location.bean;

public class LKPackage extends BaseLocationPackage {

    public LKPackage(String deviceId) {
        super("LK");
        setDeviceId(deviceId);
    }

    @Override
    public String uploadByte() {
        // For device id 123 the result is [APP*123*0002*LK].
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(getHeadParams());
        sb.append(getLength());
        sb.append(otherParams());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String resultStr() {
        StringBuilder sb = new StringBuilder();
        sb.append(mPackageType);
        sb.append("]");
        return sb.toString();
    }

}
