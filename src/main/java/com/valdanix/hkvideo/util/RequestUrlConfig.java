/*
 * Holds the fixed address used to request video channel data for a vehicle.
 */
package com.valdanix.hkvideo.util;

public class RequestUrlConfig {
    public static final String GET_VIDEO_CONFIG_URL="http://203.0.113.10:9190/vortexrest/api/czhw/getChannelByCar" ;
}
