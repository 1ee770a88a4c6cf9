/*
 * Shared map values: a log tag, a host name and port, and a default map centre that is not final
 * and can be reassigned.
 */
package com.valdanix.baidu;

import com.baidu.mapapi.model.LatLng;

public class MapConstants {
    public final static String TAG = "appDebug";

    public static final String Upload_locationInfo_Ip = "device.tracking.example";
    public static final int Upload_locationInfo_Port = 9033;

    public static  LatLng DefaultCenter = new LatLng(31.8168175591, 119.9801375452);
}
