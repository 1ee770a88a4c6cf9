/*
 * Stand-in for the Hikvision video platform SDK (another company's server and device SDK, not served
 * by any registry): the media library's start-up.
 */
package com.hik.mcrsdk;

public class MCRSDK {

    public static void init() {
    }

    public static void setPrint(int level, String logPath) {
    }
}
