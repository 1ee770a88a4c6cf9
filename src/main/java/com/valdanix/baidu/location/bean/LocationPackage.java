/*
 * Builds the AL packet, carrying one position and its timestamp from a LocationBean, inside the
 * shared frame of the base class.
 */
package com.valdanix.baidu.location.bean;

import com.valdanix.common.utils.DateUtils;

public class LocationPackage extends BaseLocationPackage {

    private LocationBean mLocationBean;

    /**
     * A null bean is accepted here but leaves the device id unset, and otherParams reads the
     * bean's fields, so building the packet needs a bean.
     */
    public LocationPackage(LocationBean locationBean) {
        super("AL");
        this.mLocationBean = locationBean;
        if (mLocationBean != null) {
            setDeviceId(mLocationBean.userId);
        }
    }

    @Override
    public String uploadByte() {
        StringBuilder sb = new StringBuilder();
        sb.append("[");
        sb.append(getHeadParams());
        sb.append(getLength());
        sb.append(otherParams());
        sb.append("]");
        return sb.toString();
    }

    @Override
    public String otherParams() {
        StringBuilder sb = new StringBuilder();
        sb.append(super.otherParams());
        sb.append(",");
        // Date and time come from the same millisecond value, formatted as day-month-year and
        // hour-minute-second.
        sb.append(DateUtils.formatTimeByMillisecond(mLocationBean.time, "ddMMyy"));
        sb.append(",");
        sb.append(DateUtils.formatTimeByMillisecond(mLocationBean.time, "HHmmss"));
        sb.append(",A,");
        sb.append(mLocationBean.latitude);
        sb.append(",");
        // A latitude of zero is labelled S and a longitude of zero W; the raw value is appended as
        // is, so a negative one keeps its minus sign beside the letter.
        sb.append(mLocationBean.latitude > 0 ? "N" : "S");
        sb.append(",");
        sb.append(mLocationBean.longitude);
        sb.append(",");
        sb.append(mLocationBean.longitude > 0 ? "E" : "W");
        sb.append(",0,0,0,0,0,0,0,0,00000001,0,1,460,02,0");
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
