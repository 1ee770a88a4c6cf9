/*
 * Plain data holder with public fields for a rest point's name, address, manager and phone.
 */
package com.valdanix.app.czhw.jcss.bean;

public class RestPoint {
    public String name;
    public String address;
    public String manageMan;
    public String managePhone;
}
