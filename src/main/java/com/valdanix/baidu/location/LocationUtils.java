/*
 * Wraps a single Baidu LocationClient for the whole process. The first getInstance call creates
 * the client with the default option, listeners register against that shared client, and start,
 * stop and setLocationOption control it for every caller at once.
 */
package com.valdanix.baidu.location;

import android.content.Context;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 百度定位客户端的单例封装
 */
public class LocationUtils {

    private static LocationUtils instance;
    private final LocationClient client;

    /**
     * The application context is kept rather than the caller's, so the singleton does not hold on
     * to an Activity that has finished.
     */
    private LocationUtils(Context context) {
        client = new LocationClient(context.getApplicationContext());
        client.setLocOption(getDefaultLocationClientOption());
    }

    /**
     * Synchronized so that two threads cannot both see null and create two clients. The context
     * argument is used only on the first call and ignored afterwards.
     */
    public static synchronized LocationUtils getInstance(Context context) {
        if (instance == null) {
            instance = new LocationUtils(context);
        }
        return instance;
    }

    public void registerListener(BDLocationListener listener) {
        client.registerLocationListener(listener);
    }

    public void unregisterListener(BDLocationListener listener) {
        client.unRegisterLocationListener(listener);
    }

    /**
     * The option is swapped while the client is stopped, and the client is restarted only if it
     * was running before, so a stopped client stays stopped.
     */
    public void setLocationOption(LocationClientOption option) {
        boolean running = client.isStarted();
        if (running) {
            client.stop();
        }
        client.setLocOption(option);
        if (running) {
            client.start();
        }
    }

    /**
     * 高精度、带地址、每 30 秒定位一次
     */
    public LocationClientOption getDefaultLocationClientOption() {
        return getCustomClientOption(30);
    }

    /**
     * @param frequency 定位间隔（秒）
     */
    public static LocationClientOption getCustomClientOption(int frequency) {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        // The scan span is given in milliseconds, so the default of 30 seconds becomes 30 * 1000 =
        // 30000.
        option.setScanSpan(frequency * 1000);
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        return option;
    }

    public boolean isRunning() {
        return client.isStarted();
    }

    public void start() {
        client.start();
    }

    public void stop() {
        client.stop();
    }
}
