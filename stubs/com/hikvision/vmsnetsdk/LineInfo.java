/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a network line to the platform.
 */
package com.hikvision.vmsnetsdk;

public class LineInfo {
    public int lineID;
    public String lineName;
}
