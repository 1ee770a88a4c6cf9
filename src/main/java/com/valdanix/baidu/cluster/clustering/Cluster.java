package com.valdanix.baidu.cluster.clustering;

import com.baidu.mapapi.model.LatLng;

import java.util.Collection;

/**
 * A collection of {@link ClusterItem}s that are nearby each other.
 * <p>
 * If this cluster contains only one {@link ClusterItem} then it is a single item, otherwise it is a cluster.
 */
public interface Cluster<T extends ClusterItem> {
    /**
     * The location of this cluster item.  If this cluster only contains one item, its position is the
     * same as that item's.  If this cluster is a cluster, its position is the average position of
     * all the items within the cluster.
     */
    LatLng getPosition();

    /**
     * Returns all of the items in this cluster.
     */
    Collection<T> getItems();

    /**
     * Returns number of items in this cluster.
     */
    int getSize();

    /**
     * Category of the items in this cluster, as returned by ClusterItem.getType.
     */
    String getType();
}
