package com.valdanix.widget.cloud.listener;

/**
 * on cloud item click listener.
 *
 */
public interface OnCloudItemClickListener {
    /**
     * Called with the position of the tapped item; isCloud tells which kind of item was tapped.
     */
    void onItemClick(int index, boolean isCloud);
}
