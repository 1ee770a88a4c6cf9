/*
 * A filter tag with display text and either an id or a flag marking it as the clear item. The id
 * constructor leaves the flag false, and the clear constructor leaves the id null.
 */
package com.valdanix.widget.cloud.entity;

/**
 * 筛选标签：普通项带 id，清除项（“全部”）表示不筛选
 */
public class CloudFilterItem {

    private String id;
    private final String content;
    private boolean isClearItem;

    public CloudFilterItem(String id, String content) {
        this.id = id;
        this.content = content;
    }

    public CloudFilterItem(boolean isClearItem, String content) {
        this.isClearItem = isClearItem;
        this.content = content;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isClearItem() {
        return isClearItem;
    }
}
