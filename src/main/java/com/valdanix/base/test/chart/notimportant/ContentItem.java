/*
 * Holds one chart sample row. name and desc are fixed, while isSection starts false and may be
 * changed.
 */
package com.valdanix.base.test.chart.notimportant;

/**
 * 图表示例列表的一行：名称、说明，是否为分组标题
 */
class ContentItem {

    final String name;
    final String desc;
    boolean isSection = false;

    ContentItem(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }
}
