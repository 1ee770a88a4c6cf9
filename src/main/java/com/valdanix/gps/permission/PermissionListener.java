/*
 * Callback with one method for granted permissions and one for denied ones, each given a String
 * array.
 */
package com.valdanix.gps.permission;

public interface PermissionListener {

    void permissionGrant(String[] permissions);

    void permissionDeny(String[] permissions);

}
