/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): what a login returns: the session and
 * the servers behind it.
 */
package com.hikvision.vmsnetsdk;

public class ServInfo {
    public String sessionID;
    public String userID;
    public String magInfo;
    public String picServerInfo;
    public String ptzProxyInfo;
    public String userCapability;
    public String vmsList;
    public String vtduInfo;
    public String webAppList;
}
