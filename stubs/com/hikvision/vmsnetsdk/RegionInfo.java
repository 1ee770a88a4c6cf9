/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a region of cameras.
 */
package com.hikvision.vmsnetsdk;

public class RegionInfo {
    public int regionID;
    public String name;
}
