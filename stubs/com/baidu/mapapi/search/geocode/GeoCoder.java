/*
 * Stand-in for the Baidu map SDK (a device map renderer, not served by any registry): finds the address
 * of a point by asking the geocoding service (the stub server, through the server-address
 * setting) at /reverse_geocoding/v3/?location=lat,lng; the result reaches the listener on the
 * main thread.
 */
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;
import com.valdanix.common.xutil.XUtil;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class GeoCoder {

    static final String SERVICE = "http://api.map.baidu.com/reverse_geocoding/v3/";

    private OnGetGeoCoderResultListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) {
            return false;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = new ReverseGeoCodeResult();
                result.location = option.location;
                try {
                    result.address = addressOf(option.location.latitude, option.location.longitude);
                    result.error = SearchResult.ERRORNO.NO_ERROR;
                } catch (Exception e) {
                    // Any failure, including a bad answer or one without an address, ends here as
                    // NETWORK_ERROR in this stub, while the Baidu SDK also reports other codes
                    // such as RESULT_NOT_FOUND.
                    result.error = SearchResult.ERRORNO.NETWORK_ERROR;
                }
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (listener != null) {
                            listener.onGetReverseGeoCodeResult(result);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /** The address of a point, from the service. */
    public static String addressOf(double latitude, double longitude) throws Exception {
        String address = XUtil.getServerUrl(SERVICE) + "?location=" + latitude + "," + longitude;
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return new JSONObject(out.toString("UTF-8")).getJSONObject("data").getString("address");
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Only drops the listener, so a running search ends unreported; the Baidu SDK frees the search
     * object instead.
     */
    public void destroy() {
        listener = null;
    }
}
