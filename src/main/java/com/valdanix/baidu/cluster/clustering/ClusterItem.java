package com.valdanix.baidu.cluster.clustering;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.model.LatLng;

/**
 * A ranged item representing an item in a cluster.
 */
public interface ClusterItem {
    /**
     * The position of this marker
     */
    LatLng getPosition();

    /**
     * The type of this marker
     */
    String getType();

    /**
     * The icon of this marker
     */
    BitmapDescriptor getBitmapDescriptor();
}
