/*
 * Interface with one method, notifyDataSetChanged, which takes no arguments and returns nothing.
 */
package com.valdanix.base.view;

public interface UpdateViewLayout {
    public void notifyDataSetChanged();
}
