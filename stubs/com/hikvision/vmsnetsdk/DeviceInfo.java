/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a recorder's login.
 */
package com.hikvision.vmsnetsdk;

public class DeviceInfo {
    public String userName;
    public String password;
}
