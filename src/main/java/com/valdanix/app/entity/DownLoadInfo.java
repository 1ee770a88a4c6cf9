/*
 * Update package details; getApkName builds the saved file name, e.g. code 12 and name 1.2 give
 * V12_1.2release.apk.
 */
package com.valdanix.app.entity;

import java.io.Serializable;

public class DownLoadInfo implements Serializable {
    public int versionCode;
    public String versionName;
    public String versionDescription;

    public String url;

    public String getApkName(){
        return "V"+versionCode+"_"+versionName+"release.apk";
    }
}
