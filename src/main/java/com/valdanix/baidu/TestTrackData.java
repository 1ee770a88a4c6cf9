/*
 * Builds a fixed list of 16 LocationInfo points, in the order they were added, for use as sample
 * track data.
 */
package com.valdanix.baidu;

import android.content.Context;

import com.valdanix.baidu.bean.LocationInfo;

import java.util.ArrayList;
import java.util.List;

public class TestTrackData {
    /**
     * Each call returns a new list. The context parameter is never read. The last point shares the
     * first point's latitude but not its longitude, so the track is not closed.
     */
    public static List<LocationInfo> getMapData(Context context) {
        List<LocationInfo> mlistGpsInfo = new ArrayList<>();
        LocationInfo info = new LocationInfo(40.055826, 116.307917);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.055916, 116.308455);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.055967, 116.308549);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.056014, 116.308574);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.056440, 116.308485);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.056816, 116.308352);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.057997, 116.307725);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.058022, 116.307693);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.058029, 116.307590);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.057913, 116.307119);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.057850, 116.306945);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.057756, 116.306915);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.057225, 116.307164);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.056134, 116.307546);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.055879, 116.307636);
        mlistGpsInfo.add(info);
        info = new LocationInfo(40.055826, 116.307697);
        mlistGpsInfo.add(info);
        return mlistGpsInfo;
    }
}
