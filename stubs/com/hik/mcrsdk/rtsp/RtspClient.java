/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): the stream client's start-up.
 */
package com.hik.mcrsdk.rtsp;

public class RtspClient {

    public static void initLib() {
    }
}
