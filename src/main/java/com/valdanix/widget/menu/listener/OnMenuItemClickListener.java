/*
 * Callback contract that hands one clicked MenuInfo item to a listener.
 */
package com.valdanix.widget.menu.listener;

import com.valdanix.widget.menu.MenuInfo;

public interface OnMenuItemClickListener {
    void onItemClick(MenuInfo item);
}
