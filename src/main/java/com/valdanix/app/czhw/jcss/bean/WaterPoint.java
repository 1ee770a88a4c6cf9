/*
 * Plain data holder with public fields for a water point's xzqhName, address and managing unit.
 */
package com.valdanix.app.czhw.jcss.bean;

public class WaterPoint {
    public String xzqhName;
    public String address;
    public String manageUnitName;
}
