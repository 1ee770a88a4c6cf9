/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): a camera.
 */
package com.hikvision.vmsnetsdk;

public class CameraInfo {
    public String cameraID;
    public String name;
    public String deviceID;
    public String acsIP;
    public int acsPort;
    public int channelNo;
    public boolean isPTZControl;
}
