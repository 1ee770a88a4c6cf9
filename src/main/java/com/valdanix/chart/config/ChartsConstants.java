/*
 * Shared defaults read by the builders and chart managers: value label size and color, empty-chart
 * text, bar width, axis top space, the visible value cap and animation length.
 */
package com.valdanix.chart.config;

import android.graphics.Color;

public class ChartsConstants {
    /** 模块名称 */
    public final static  String MODULE_CODE="vortex_chart";
    /** 是否是正式版 */
    public final static boolean ISRELEASE=false;
    /** 是否显示调试信息 */
    public final static  boolean DEBUG=true;
    //无数据时候显示的字
    public static final String NODATATEXT = "暂无数据";
    //字号大小
    public static final float TEXT_SIZE = 11f;
    //最多显示的个数
    public static final int MAX_SHOW_NUM = 60;
    //默认宽度
    public static final float BAR_WIDTH = 0.9f;
    //默认图表上的空间
    public static final float TOP_VALUE = 10f;
    //默认动画时间
    public static final int ANIMATE_TIME = 1000;
    //默认字号颜色
    public static final int TEXT_COLOR = Color.BLACK;

}
