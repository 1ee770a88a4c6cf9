/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): the device's
 * locator. It reports the position of the setting czhw.location ("latitude,longitude", a
 * system property; unset, a point in the city centre) to its listeners on the main thread, once
 * on start and on request, and every scan span while started. With an address asked for, the
 * address comes from the geocoding service as GeoCoder's does; an unreachable service leaves it
 * empty.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

    public static final String LOCATION = "czhw.location";
    private static final String DEFAULT_LOCATION = "31.7731,119.9510";

    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        @Override
        public void run() {
            if (started) {
                requestLocation();
                if (option.scanSpan >= 1000) {
                    main.postDelayed(this, option.scanSpan);
                }
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void start() {
        if (!started) {
            started = true;
            main.post(scan);
        }
    }

    public void stop() {
        started = false;
        main.removeCallbacks(scan);
    }

    public boolean isStarted() {
        return started;
    }

    public void disableLocInForeground(boolean removeNotification) {
    }

    public int requestLocation() {
        final BDLocation location = new BDLocation();
        String[] at = System.getProperty(LOCATION, DEFAULT_LOCATION).split(",");
        location.latitude = Double.parseDouble(at[0].trim());
        location.longitude = Double.parseDouble(at[1].trim());
        location.radius = 10f;
        location.time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (option.needAddress) {
                    try {
                        location.address = com.baidu.mapapi.search.geocode.GeoCoder.addressOf(location.latitude, location.longitude);
                    } catch (Exception e) {
                        location.address = "";
                    }
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        for (BDLocationListener listener : new ArrayList<>(listeners)) {
                            listener.onReceiveLocation(location);
                        }
                    }
                });
            }
        }).start();
        return 0;
    }
}
