/*
 * Wraps a Baidu map SDK GeoCoder in a process-wide singleton that turns a LatLng into an address
 * string. getInstance creates the instance if needed, ensures the GeoCoder exists with the shared
 * listener attached, and replaces the static callback. reverseGeoCode starts a lookup, and the
 * listener forwards its result to that callback as reverseSucc or reverseFailed. releaseSearch
 * destroys the GeoCoder and drops both the callback and the singleton, so the next getInstance
 * builds everything anew.
 */
package com.valdanix.baidu;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

public class GeoCoderManager {

    private GeoCoder mMSearch;
    private static GeoCoderManager mInstance;
    /**
     * Static and overwritten on every getInstance call, so only the latest caller receives
     * results, including results of lookups started earlier.
     */
    private static ReverseGeoCodeListener mReverseCallback;

    private GeoCoderManager() {
    }

    public synchronized static GeoCoderManager getInstance(ReverseGeoCodeListener reverseCallback) {
        if (mInstance == null) {
            mInstance = new GeoCoderManager();
        }
        mInstance.initGeoCode();
        mReverseCallback = reverseCallback;
        return mInstance;
    }

    private void initGeoCode() {
        if (mMSearch == null) {
            mMSearch =
                    GeoCoder.newInstance();
        }
        mMSearch.setOnGetGeoCodeResultListener(listener);
    }

    private OnGetGeoCoderResultListener listener =
            new OnGetGeoCoderResultListener() {
                @Override
                public void onGetGeoCodeResult(GeoCodeResult result) {
                    // Forward geocoding results are not used; the method returns in every case.
                    if (result == null
                            || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        return;
                    }
                }

                @Override
                public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                    if (result == null
                            || result.error != SearchResult.ERRORNO.NO_ERROR) {
                        // A null result or any error code other than NO_ERROR is reported as a
                        // failure.
                        if (mReverseCallback != null) {
                            mReverseCallback.reverseFailed();
                        }
                        return;
                    }
                    String address = result.getAddress();
                    if (mReverseCallback != null) {
                        mReverseCallback.reverseSucc(address);
                    }
                }

            };

    public void reverseGeoCode(LatLng latLng) {
        // Does nothing when no GeoCoder exists, and then no callback fires.
        if (mMSearch != null) {
            mMSearch.reverseGeoCode(new ReverseGeoCodeOption().location(latLng));
        }
    }

    public void releaseSearch() {
        if (mMSearch != null) {
            mMSearch.destroy();
        }
        if (mReverseCallback != null) {
            mReverseCallback = null;
        }
        if (mInstance != null) {
            mInstance = null;
        }
    }

    public interface ReverseGeoCodeListener {
        void reverseSucc(String address);

        void reverseFailed();
    }
}
