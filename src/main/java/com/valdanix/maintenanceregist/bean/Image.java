/*
 * Holds one attachment entry as a serializable pair of file id and file name, both public and
 * settable.
 */
package com.valdanix.maintenanceregist.bean;

import java.io.Serializable;

/**
 * 附件图片：文件 id 与文件名（fileJson 中的一项）
 */
public class Image implements Serializable {
    public String id;
    public String name;

    public Image(String id, String name) {
        this.id = id;
        this.name = name;
    }
}
