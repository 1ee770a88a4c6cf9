/*
 * Callback receiving the PopItem subtype the user picked from a popup list.
 */
package com.valdanix.gps.utils.pop;

public interface ListPopSelectListener<T extends PopItem> {
    void onItemSelect(T item);
}
