/*
 * Contract for objects exposing an id string and a value string.
 */
package com.valdanix.gps.utils.pop;

public interface PopInterface {
    public String getId();
    public String getValue();
}
