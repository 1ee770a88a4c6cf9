/*
 * Contract for clustering: callers add, remove or clear items, then call getClusters with a zoom
 * to get the grouped clusters, and getItems returns the items held.
 */
package com.valdanix.baidu.cluster.clustering.algo;

import com.valdanix.baidu.cluster.clustering.Cluster;
import com.valdanix.baidu.cluster.clustering.ClusterItem;

import java.util.Collection;
import java.util.Set;

/**
 * logic to compute clusters
 */
public interface Algorithm<T extends ClusterItem> {
    void addItem(T item);

    void addItems(Collection<T> items);

    void clearItems();

    void removeItem(T item);

    Set<? extends Cluster<T>> getClusters(double zoom);

    Collection<T> getItems();
}
