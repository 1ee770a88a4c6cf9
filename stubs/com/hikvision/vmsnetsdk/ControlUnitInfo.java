/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a control centre.
 */
package com.hikvision.vmsnetsdk;

public class ControlUnitInfo {
    public int controlUnitID;
    public String name;
}
