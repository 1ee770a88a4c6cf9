/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a camera's stream addresses (main and
 * sub stream).
 */
package com.hikvision.vmsnetsdk;

public class RealPlayURL {
    public String url1;
    public String url2;
}
