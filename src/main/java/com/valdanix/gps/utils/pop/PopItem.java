/*
 * Base for popup entries: an id plus the text each list row shows.
 */
package com.valdanix.gps.utils.pop;

public abstract class PopItem {
    public abstract String getId();
    public abstract String getDisplayValue();

}
